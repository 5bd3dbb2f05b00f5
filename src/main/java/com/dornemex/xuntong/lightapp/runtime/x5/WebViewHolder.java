package com.dornemex.xuntong.lightapp.runtime.x5;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/**
 * A fragment's hold on its page's web view, whichever engine draws it: it lets the fragment hear
 * when pages start and finish loading.
 */
public class WebViewHolder {

    private final JsWebView webView;

    public WebViewHolder(JsWebView webView) {
        this.webView = webView;
    }

    public void setPageListener(JsWebView.WebViewListener listener) {
        webView.setWebViewListener(listener);
    }

    public JsWebView getWebView() {
        return webView;
    }
}
