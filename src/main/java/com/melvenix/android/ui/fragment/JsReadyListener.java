package com.melvenix.android.ui.fragment;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/** Tells the hybrid app fragment once its page has loaded and can take the bridge's calls. */
class JsReadyListener implements JsWebView.WebViewListener {
    final HybridAppFragment fragment;

    JsReadyListener(HybridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
        fragment.jsReady();
    }
}
