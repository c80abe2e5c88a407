/*
 * Lazily starts one daemon HandlerThread and returns a Handler on its looper; posted tasks run one
 * at a time in posting order, and the thread is never quit.
 */
package com.evnovik.opera.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 一个后台 HandlerThread, 按顺序执行投递的任务
 */
public class AsynchronousHandler {

    private static Handler sHandler;

    public static synchronized Handler handlerUserThread() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("user-thread");
            thread.setDaemon(true);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
