package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.operation.SignOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.OperationDispatcher;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/**
 * Passes the host screen's events to its page: opens the JS bridge once the web view is set up,
 * pauses and resumes the page with the screen, and gives results of screens opened for a page's
 * call to the operation that waits for them.
 */
public class JsEventHandler {

    private final JsView jsView;
    private final JsImpl jsImpl;

    public JsEventHandler(JsView jsView, JsImpl jsImpl) {
        this.jsView = jsView;
        this.jsImpl = jsImpl;
    }

    /** Runs once the host's web view is made and configured: the page may call the app from now. */
    public void init() {
        JsWebView webView = jsView.getJsWebView();
        if (webView != null) {
            webView.attachBridge();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OperationDispatcher.onActivityResult(jsImpl.activity, requestCode, resultCode, data);
        if (jsView instanceof JsActivity) {
            SignOperation operation = ((JsActivity) jsView).getSignOperation();
            if (operation != null) {
                operation.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onResume() {
        if (jsView.getJsWebView() != null) {
            jsView.getJsWebView().onResume();
        }
    }

    public void onPause() {
        if (jsView.getJsWebView() != null) {
            jsView.getJsWebView().onPause();
        }
    }
}
