package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * The bottom bar's back button: one step back in the page's history.
 */
class ScreenOnReceiver implements View.OnClickListener {
    final NewsWebViewActivity activity;

    ScreenOnReceiver(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.setGoingBack(true);
            activity.webView.goBack();
        }
        activity.updateNavButtons();
    }
}
