package com.dornemex.xuntong.lightapp.runtime.view;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/**
 * Keeps the bottom bar's back and forward buttons in step with the page's history as pages load
 * on the system engine.
 */
class SystemPageListener implements JsWebView.WebViewListener {
    final NewsWebViewActivity activity;

    SystemPageListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {
        activity.updateNavButtons();
    }

    @Override
    public void onPageFinished(String url) {
        activity.updateNavButtons();
    }
}
