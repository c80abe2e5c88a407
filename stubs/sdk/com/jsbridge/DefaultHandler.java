package com.jsbridge;

/**
 * Stand-in for the JS bridge library's default handler: answers the page with its own data.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
