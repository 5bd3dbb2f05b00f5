package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/** Goes a page forward in the app store page's history. */
class CloudForwardListener implements View.OnClickListener {
    final CloudAppFragment fragment;

    CloudForwardListener(CloudAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.requireWebView().canGoForward()) {
            fragment.requireWebView().goForward();
        }
        fragment.updateNavButtons();
    }
}
