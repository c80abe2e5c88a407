/*
 * Keeps the current user's uid, name and VIP flag in the private preferences file opera_user, read
 * and written on every call through one shared instance.
 */
package com.evnovik.opera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户 (uid, 用户名, 是否 VIP); 每次都读写 SharedPreferences "opera_user", 不缓存
 */
public class UserManager {

    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    /**
     * The preferences are looked up again on each call, so every getter sees the latest commit
     * from any caller.
     */
    private SharedPreferences prefs() {
        return UIUtils.getContext().getSharedPreferences("opera_user", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Login depends only on a positive uid; the default 0 or any negative uid counts as logged
        // out.
        return getUserUid() > 0;
    }

    public boolean isVIP() {
        return prefs().getBoolean("vip", false);
    }

    /**
     * 支付成功后置为 VIP
     */
    public void setIsVIP() {
        // commit() writes synchronously, so an isVIP() call right after this returns true.
        prefs().edit().putBoolean("vip", true).commit();
    }

    public int getUserUid() {
        return prefs().getInt("uid", 0);
    }

    public void setUserUid(int uid) {
        prefs().edit().putInt("uid", uid).commit();
    }

    public String getUserName() {
        return prefs().getString("name", "");
    }

    /**
     * All three keys go into one edit and are committed together; passing vip false clears an
     * earlier setIsVIP.
     */
    public void setUserInfo(int uid, String userName, boolean vip) {
        prefs().edit().putInt("uid", uid).putString("name", userName)
                .putBoolean("vip", vip).commit();
    }
}
