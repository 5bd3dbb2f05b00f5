package com.dornemex.xuntong.lightapp.runtime.webview;

import android.webkit.JavascriptInterface;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;

/**
 * The object a page sees as XuntongJSBridge: XuntongJSBridge.call(method, paramsJson,
 * callbackId) reaches JsImpl, which answers through XuntongJSBridge.handleMessageFromXT.
 */
public class JsBridgeInterface {

    private final JsImpl jsImpl;

    JsBridgeInterface(JsImpl jsImpl) {
        this.jsImpl = jsImpl;
    }

    /** Runs on the engine's bridge thread; JsImpl handles the call on the main thread. */
    @JavascriptInterface
    public void call(String method, String params, String callbackId) {
        jsImpl.post(new JsRequest(method, params, callbackId), new JsResponse());
    }
}
