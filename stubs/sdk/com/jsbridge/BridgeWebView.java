/*
 * Unlike the library's BridgeWebView, which installs its own WebViewClient and injects its
 * WebViewJavascriptBridge script, this stub sets no client and injects nothing, so bridge URLs are
 * handled only when other code passes them to dispatch; it also has no callHandler or send.
 */
package com.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JS bridge library's WebView. A page calls a handler by loading
 * jsbridge://handlerName?data=URL-ENCODED&callbackId=ID; the handler registered under that name
 * (else the default handler) gets the data, and its answer reaches the page as
 * javascript:jsbridge.answer("ID", "DATA").
 */
public class BridgeWebView extends WebView {
    private static final String SCHEME = "jsbridge://";
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** 处理桥接 URL；不是桥接 URL 时返回 false */
    boolean dispatch(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int q = rest.indexOf('?');
        String name = q < 0 ? rest : rest.substring(0, q);
        Map<String, String> params = new HashMap<String, String>();
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        final String callbackId = params.get("callbackId");
        if (handler != null) {
            handler.handler(params.get("data"), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    if (callbackId != null) {
                        loadUrl("javascript:jsbridge.answer(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(data) + ")");
                    }
                }
            });
        }
        return true;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
