/*
 * Immutable event carrying one success flag, set once in the constructor and read with isSuccess.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 微信支付成功
 */
public class WXPaySuccessEventBean {
    private final boolean isSuccess;

    public WXPaySuccessEventBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
