/*
 * Shows a short toast from any thread using the application object; calls made off the main thread
 * are posted to the main looper.
 */
package com.evnovik.opera.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐丝, 任何线程都可调用 (非主线程时转到主线程)
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        // Null or empty messages show nothing.
        if (Utils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
