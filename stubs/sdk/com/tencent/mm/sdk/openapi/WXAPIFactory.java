package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's factory: WeChat is not installed (unless a test says so), so
 * nothing is sent. handleIntent reads a result from the intent's int extras "errCode" and
 * "type" and hands it to the handler.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";
    private static boolean installed;

    /** Test hook: makes isWXAppInstalled() (and sendReq) answer true. */
    public static void setWXAppInstalledForTest(boolean wxInstalled) {
        installed = wxInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean registerApp(String appId) {
                Log.d(TAG, "registerApp " + appId);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d(TAG, "sendReq " + req + (installed ? "" : ": WeChat not installed, not sent"));
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode") || !intent.hasExtra("type")) {
                    return false;
                }
                final int type = intent.getIntExtra("type", 0);
                BaseResp resp = new BaseResp() {

                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
