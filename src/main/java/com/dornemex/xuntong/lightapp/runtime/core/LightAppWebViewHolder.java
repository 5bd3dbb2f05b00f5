package com.dornemex.xuntong.lightapp.runtime.core;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/**
 * The light-app page that started a payment, and the address to load in it when the payment
 * screen comes back.
 */
public class LightAppWebViewHolder {

    private static JsWebView webView;
    private static String reloadUrl;

    /** Keeps the page and the address it is to show after the payment. */
    public static void hold(JsWebView view, String url) {
        webView = view;
        reloadUrl = url;
    }

    public static JsWebView getWebView() {
        return webView;
    }

    public static String getReloadUrl() {
        return reloadUrl;
    }
}
