/*
 * Reads user settings from the "opera_prefs" SharedPreferences through one eagerly created
 * instance.
 */
package com.evnovik.opera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnovik.opera.bean.MusicEntity;

/**
 * 用户设置, 每次都从 SharedPreferences "opera_prefs" 读取
 */
public class PreferenceUtil {

    private static final PreferenceUtil sInstance = new PreferenceUtil();

    public static PreferenceUtil getPreferenceUtil() {
        return sInstance;
    }

    /**
     * Fetching the preferences on each call means values written elsewhere to the same file are
     * seen on the next read.
     */
    private SharedPreferences prefs() {
        return UIUtils.getContext().getSharedPreferences("opera_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 播放音质, 默认标清
     */
    public int getMusicMode() {
        // Returns MusicEntity.MODE_HQ until a value is stored under "music_mode".
        return prefs().getInt("music_mode", MusicEntity.MODE_HQ);
    }

    /**
     * 是否接收推送, 默认打开
     */
    public boolean getPushOpen() {
        return prefs().getBoolean("push_open", true);
    }
}
