package com.melvenix.android.ui.fragment;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/** Gives the hybrid app fragment the title of each page that has loaded. */
class JsPageListener implements JsWebView.WebViewListener {
    final HybridAppFragment fragment;

    JsPageListener(HybridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
        fragment.onTitleReceived(fragment.getJsWebView().getTitle());
    }
}
