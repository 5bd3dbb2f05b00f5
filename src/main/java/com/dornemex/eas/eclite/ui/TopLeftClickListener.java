package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: goes back as the device's back key does.
 */
class TopLeftClickListener implements View.OnClickListener {

    private final Activity activity;

    TopLeftClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
