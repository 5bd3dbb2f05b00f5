package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a page's own title bar: closes the page.
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
