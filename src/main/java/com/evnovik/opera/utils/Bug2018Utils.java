/*
 * Increments a share counter kept in ACache under "shareTimes" for type 2 and ignores every other
 * type.
 */
package com.evnovik.opera.utils;

import android.app.Activity;

/**
 * 任务页(/task/index)用到的计数: type 2 = 分享成功, 累加 "shareTimes"; type 1 = 进入/返回网页, 不计数
 */
public class Bug2018Utils {

    public static void initActivity(Activity activity, int type) {
        if (type != 2) {
            return;
        }
        ACache cache = ACache.get(activity);
        String times = cache.getAsString("shareTimes");
        int count = 0;
        try {
            // A missing value counts as 0 and an unparseable one falls back to 0, so "3" becomes
            // "4" while a bad value restarts at "1".
            count = times == null ? 0 : Integer.parseInt(times.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cache.put("shareTimes", String.valueOf(count + 1));
    }
}
