/*
 * Makes each subclass register itself as the pay controller's top activity on every resume, and
 * passes every activity result on to that controller after the normal handling.
 */
package com.evnovik.opera.act;

import android.app.Activity;
import android.content.Intent;

import com.evnovik.opera.itempay.MusicItemPayController;

/**
 * Activity 基类: 当前界面作为付费弹窗的宿主, 并把返回结果交给付费控制器
 */
public class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MusicItemPayController.getInstance().topActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MusicItemPayController.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
