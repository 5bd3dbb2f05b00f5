package com.dornemex.xuntong.lightapp.runtime.view;

import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/** Keeps the app store's back and forward buttons in step with the page's history. */
class CloudPageListener implements JsWebView.WebViewListener {
    final CloudAppFragment fragment;

    CloudPageListener(CloudAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
        if (fragment.getActivity() != null) {
            fragment.updateNavButtons();
        }
    }
}
