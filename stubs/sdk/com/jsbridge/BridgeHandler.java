package com.jsbridge;

/**
 * Stand-in for the JS bridge library's handler: receives a page message's data.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
