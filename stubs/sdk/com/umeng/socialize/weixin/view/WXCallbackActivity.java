package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Umeng share SDK's WeChat callback screen: logs the intent WeChat sent and
 * closes (no share is ever in flight to hand it to).
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", "callback " + getIntent());
        finish();
    }
}
