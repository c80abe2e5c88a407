/*
 * Small shared helpers: a blank-string test, fastjson parsing that turns blank or unparseable
 * input into a TaskException, and an analytics event that records where the VIP service page was
 * opened from.
 */
package com.evnovik.opera.utils;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.exception.TaskException;
import com.umeng.analytics.MobclickAgent;

public class Utils {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * json 解析为对象, 空或解析失败抛出 resultIllegal
     */
    public static <T> T parserData(String json, Class<T> clazz) throws TaskException {
        T result = null;
        if (!isEmpty(json)) {
            try {
                result = JSON.parseObject(json, clazz);
            } catch (Exception e) {
                // Parse errors are only printed; result stays null, so the check below turns them
                // into the same resultIllegal error as blank input.
                e.printStackTrace();
            }
        }
        if (result == null) {
            throw new TaskException(TaskException.TaskError.resultIllegal.toString());
        }
        return result;
    }

    /**
     * 统计进入会员服务页的来源
     */
    public static void countOfToVipService(String from) {
        MobclickAgent.onEvent(UIUtils.getContext(), "to_vip_service", from);
    }
}
