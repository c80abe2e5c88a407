package com.evnovik.opera;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用的全局状态: 网络、分享类型、Application 和主线程 Handler.
 * The Application itself is the nested class App: a static getMainThreadHandler() can't be declared
 * on a Context subclass, whose SDK has an instance method of that name.
 */
public class HOperaApp {

    public static boolean netWork = true;
    public static String schemeImageUrl = "";
    /**
     * 当前分享的类型, "link" 时分享结果通过 eventbus 发给网页
     */
    public static String SHARETYPE = "";

    private static App mApplication;
    private static Handler mMainThreadHandler;

    public static App getMyApplication() {
        return mApplication;
    }

    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static class App extends Application {

        @Override
        public void onCreate() {
            super.onCreate();
            mApplication = this;
            mMainThreadHandler = new Handler(Looper.getMainLooper());
            updateNetWork();
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateNetWork();
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        private void updateNetWork() {
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            netWork = info != null && info.isConnected();
        }
    }
}
