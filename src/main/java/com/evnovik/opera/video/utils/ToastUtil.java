/*
 * Toast entry point for the player package; it passes the message straight to
 * ToastUtils.showToast.
 */
package com.evnovik.opera.video.utils;

import com.evnovik.opera.utils.ToastUtils;

/**
 * 播放模块用的吐丝, 交给 ToastUtils
 */
public class ToastUtil {

    public static void makeToast(String msg) {
        ToastUtils.showToast(msg);
    }
}
