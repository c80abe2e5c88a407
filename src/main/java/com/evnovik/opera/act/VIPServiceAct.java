/*
 * Opens the VIP membership web page by filling the launch intent's extras before the parent's
 * onCreate runs, overriding whatever the caller passed for these keys.
 */
package com.evnovik.opera.act;

import android.os.Bundle;

import com.evnovik.opera.constant.AppConstants;

/**
 * VIP 会员页面
 */
public class VIPServiceAct extends PushWebViewNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "VIP会员");
        getIntent().putExtra("wapurl", AppConstants.URL_VIP_INDEX);
        getIntent().putExtra("showtitle", "1");
        getIntent().putExtra("type", "2");
        super.onCreate(savedInstanceState);
    }
}
