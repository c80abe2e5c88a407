package com.jsbridge;

/**
 * Stand-in for the JS bridge library's answer: BridgeWebView's instance sends the data back to
 * the page as javascript:jsbridge.answer("callbackId", "data").
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
