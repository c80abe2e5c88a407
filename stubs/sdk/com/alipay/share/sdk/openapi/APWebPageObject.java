package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's web page object.
 */
public class APWebPageObject {
    public String webpageUrl;
}
