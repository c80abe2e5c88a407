/*
 * KLog's call-site header is dropped; messages reach Log unchanged.
 */
package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog library: hands on to android.util.Log.
 */
public class KLog {
    private static final String TAG = "KLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
