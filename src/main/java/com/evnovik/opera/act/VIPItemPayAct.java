/*
 * Web pay page for one item; its static fields keep the item kind and id of the last page opened
 * for use by the pay callback, and any ItemPayStatusEventBus it receives closes it.
 */
package com.evnovik.opera.act;

import android.os.Bundle;

import com.evnovik.opera.eventbus.bean.ItemPayStatusEventBus;

/**
 * 单品购买页面; payStatus 为购买的类型, dataId 为购买的条目, 支付结果回调时使用
 */
public class VIPItemPayAct extends PushWebViewNew {
    public static String payStatus;
    public static String dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the values are already in place during the parent's setup.
        payStatus = getIntent().getStringExtra("payStatus");
        dataId = getIntent().getStringExtra("dataId");
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(ItemPayStatusEventBus event) {
        finish();
    }
}
