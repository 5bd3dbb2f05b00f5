package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * The title bar's close button closes the page at once, whatever its history.
 */
class CloseClickListener implements View.OnClickListener {
    final NewsWebViewActivity activity;

    CloseClickListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
