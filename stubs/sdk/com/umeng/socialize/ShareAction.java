package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's ShareAction: no share app is installed, so share() calls
 * onStart and then (posted on the main looper) onError, unless a test made sharing succeed.
 */
public class ShareAction {
    private static boolean succeeds;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

    /** Test hook: share() answers onResult instead of onError. */
    public static void setSucceedsForTest(boolean shareSucceeds) {
        succeeds = shareSucceeds;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        Log.i("ShareAction", platform + (succeeds ? " shared: " : " not installed, not sent: ") + web);
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        final boolean ok = succeeds;
        l.onStart(p);
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (ok) {
                    l.onResult(p);
                } else {
                    l.onError(p, new Throwable("not installed"));
                }
            }
        });
    }
}
