package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's message.
 */
public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public APWebPageObject mediaObject;
}
