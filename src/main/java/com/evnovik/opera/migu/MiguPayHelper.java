/*
 * Tracks monthly membership state for the current user. openCpMonth and cancelCPMonth call the
 * callback at once on the caller's thread with false and a fixed message, without using the
 * activity. After a success, callers use paySuccessCallback or cancleSuccessCallback, which post
 * to the server; only when that HTTP call succeeds is the state stored in the "migu_vip"
 * preferences and a MiguVipStatusChangeEventBus posted. getMiguVipState reads that stored value.
 */
package com.evnovik.opera.migu;

import android.app.Activity;
import android.content.Context;

import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.eventbus.bean.MiguVipStatusChangeEventBus;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.UserManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 咪咕话费包月. openCpMonth / cancelCPMonth stand in for the carrier's billing SDK, which can't be
 * had here: they always answer unpaid / not cancelled. The rest is the app's own logic.
 */
public class MiguPayHelper {
    private static final String PREF_MIGU_VIP = "migu_vip";
    private static MiguPayHelper singleton;

    public interface MiguPayCallback {
        void openCpMonth(boolean openMigu, int productid, String payExtraData);

        void cancelCPMonth(boolean cancleMigu, int productid, String payExtraData);
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized MiguPayHelper getSingleton() {
        if (singleton == null) {
            singleton = new MiguPayHelper();
        }
        return singleton;
    }

    public void openCpMonth(Activity activity, int productid, MiguPayCallback callback) {
        callback.openCpMonth(false, productid, "(未开通话费支付)");
    }

    public void cancelCPMonth(Activity activity, int productid, MiguPayCallback callback) {
        callback.cancelCPMonth(false, productid, "(未开通话费支付)");
    }

    /**
     * @return 1 已开通咪咕会员, 0 未开通
     */
    public int getMiguVipState(Context context) {
        // Stays 0 until a server notification has succeeded at least once.
        return context.getSharedPreferences(PREF_MIGU_VIP, Context.MODE_PRIVATE).getInt(PREF_MIGU_VIP, 0);
    }

    /**
     * 开通成功后通知服务器, 服务器确认后记录开通状态
     */
    public void paySuccessCallback(String url, String orderId) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        // The uid is read when the call is made, not when the response arrives.
        params.add("uid", "" + UserManager.getInstance().getUserUid());
        notifyServer(url, params, true);
    }

    /**
     * 退订成功后通知服务器
     */
    public void cancleSuccessCallback(boolean cancleMigu) {
        RequestParams params = new RequestParams();
        params.add("uid", "" + UserManager.getInstance().getUserUid());
        // Passing !cancleMigu means a confirmed cancellation stores 0 and posts isOpen false,
        // while false stores 1.
        notifyServer(AppConstants.URL_CANCLE_MIGU_VIP, params, !cancleMigu);
    }

    private void notifyServer(String url, RequestParams params, final boolean open) {
        try {
            HttpClients.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The stored value and event depend only on HTTP success, not on the response
                    // body; apply writes the preference asynchronously.
                    HOperaApp.getMyApplication().getSharedPreferences(PREF_MIGU_VIP, Context.MODE_PRIVATE)
                            .edit().putInt(PREF_MIGU_VIP, open ? 1 : 0).apply();
                    EventBus.getDefault().post(new MiguVipStatusChangeEventBus(open));
                }

                // On failure the stored state is left as it was and no event is posted.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        } catch (TaskException e) {
            // With no network, HttpClients throws before sending, so nothing is stored and no
            // event is posted.
            e.printStackTrace();
        }
    }
}
