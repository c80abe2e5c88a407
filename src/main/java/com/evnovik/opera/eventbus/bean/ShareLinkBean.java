/*
 * Immutable event telling subscribers whether a link share succeeded; the flag is fixed at
 * construction.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 链接分享结果
 */
public class ShareLinkBean {
    private final boolean isSuccess;

    public ShareLinkBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
