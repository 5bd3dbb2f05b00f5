package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/** Goes a page back in the app store page's history. */
class CloudBackListener implements View.OnClickListener {
    final CloudAppFragment fragment;

    CloudBackListener(CloudAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.requireWebView().canGoBack()) {
            fragment.requireWebView().goBack();
        }
        fragment.updateNavButtons();
    }
}
