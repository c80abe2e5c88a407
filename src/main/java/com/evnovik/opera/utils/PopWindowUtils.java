/*
 * Passes qualifying activity results on to MusicItemPayController.getPayItemNumber.
 */
package com.evnovik.opera.utils;

import android.app.Activity;
import android.content.Intent;

import com.evnovik.opera.itempay.MusicItemPayController;

public class PopWindowUtils {

    /**
     * 登录(1332)或单品购买(568)成功返回后, 刷新"我的"页的已购数量 (NewsEventBean)
     */
    public static void onMineActivityResult(Activity activity, int requestCode,
                                            int resultCode, Intent data) {
        // Cancelled results, other request codes and logged-out users are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1332 || requestCode == 568)
                && UserManager.getInstance().isLogin()) {
            MusicItemPayController.getInstance().getPayItemNumber();
        }
    }
}
