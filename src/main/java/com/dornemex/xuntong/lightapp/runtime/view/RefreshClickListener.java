package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * The bottom bar's refresh button: loads the page again.
 */
class RefreshClickListener implements View.OnClickListener {
    final NewsWebViewActivity activity;

    RefreshClickListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.refreshView();
    }
}
