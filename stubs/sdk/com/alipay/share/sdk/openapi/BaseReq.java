package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's request base.
 */
public class BaseReq {
    public String transaction;
}
