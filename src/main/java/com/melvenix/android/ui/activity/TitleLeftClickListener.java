package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button closes the screen, which then hands back what it holds.
 */
class TitleLeftClickListener implements View.OnClickListener {
    private final Activity activity;

    TitleLeftClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
