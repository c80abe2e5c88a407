package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Alipay share SDK's factory: Alipay is never installed here, so nothing is
 * sent and no answer ever comes.
 */
public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("APAPIFactory", "Alipay not installed, not sent: " + req.transaction);
                return false;
            }
        };
    }
}
