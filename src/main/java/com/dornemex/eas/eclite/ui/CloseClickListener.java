package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.view.View;

/** The title bar's close button: closes the screen. */
class CloseClickListener implements View.OnClickListener {

    private final Activity activity;

    CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
