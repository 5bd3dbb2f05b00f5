package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * The bottom bar's forward button: one step forward in the page's history.
 */
class ScreenOffReceiver implements View.OnClickListener {
    final NewsWebViewActivity activity;

    ScreenOffReceiver(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
        activity.updateNavButtons();
    }
}
