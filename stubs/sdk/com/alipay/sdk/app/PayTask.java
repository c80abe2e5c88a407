package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK's PayTask: no payment happens, pay() answers "not paid"
 * (resultStatus 6001) unless a test set another result.
 */
public class PayTask {
    private static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";
    private static String result = NOT_PAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }

    /** Test hook: the result string pay() gives from now on (null: not paid again). */
    public static void setResultForTest(String payResult) {
        result = payResult == null ? NOT_PAID : payResult;
    }
}
