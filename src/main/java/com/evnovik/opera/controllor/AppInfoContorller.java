/*
 * Process-wide holder that owns the single PlayListController and turns user-info responses into
 * UserManager state. A login response and an initUserInfo response both end in saveUserInfo, which
 * stores uid, username and a VIP flag.
 */
package com.evnovik.opera.controllor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.UserManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 应用信息控制器: 用户信息和播放器
 */
public class AppInfoContorller {
    private static AppInfoContorller mInstance;
    /**
     * Created with the holder and never replaced, so every caller shares one MediaPlayer.
     */
    private final PlayListController playListController = new PlayListController();

    /**
     * Lazily created and synchronized, so concurrent first calls still get one instance and one
     * player.
     */
    public static synchronized AppInfoContorller getInstance() {
        if (mInstance == null) {
            mInstance = new AppInfoContorller();
        }
        return mInstance;
    }

    public PlayListController getPlayListController() {
        return playListController;
    }

    /**
     * 保存服务器返回的用户信息 {data: {uid, username, vip}} (登录和取用户信息的返回相同)
     */
    public void saveUserInfo(String responseString) {
        JSONObject data = JSON.parseObject(responseString).getJSONObject("data");
        // getIntValue gives 0 for a missing key, so a missing uid stores 0 and a missing vip
        // counts as non-VIP; only vip == 1 marks a VIP.
        UserManager.getInstance().setUserInfo(data.getIntValue("uid"),
                data.getString("username"), data.getIntValue("vip") == 1);
    }

    /**
     * 按当前 uid 向服务器取用户信息并保存
     */
    public void initUserInfo() {
        RequestParams params = new RequestParams();
        // Sends whatever uid UserManager holds now; the stored info changes only if the request
        // succeeds.
        params.add("uid", "" + UserManager.getInstance().getUserUid());
        try {
            HttpClients.post(AppConstants.URL_USER_GETINFO, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    saveUserInfo(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        } catch (TaskException e) {
            // A TaskException is only logged, leaving the stored user unchanged.
            e.printStackTrace();
        }
    }
}
