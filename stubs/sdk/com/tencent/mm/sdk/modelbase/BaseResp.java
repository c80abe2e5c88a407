package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: errCode and the response type (5 = pay).
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
