package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's response base.
 */
public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
