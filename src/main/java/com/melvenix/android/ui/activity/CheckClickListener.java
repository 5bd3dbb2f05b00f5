package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The sign-in's confirm row returns the chosen place.
 */
class CheckClickListener implements View.OnClickListener {
    private final SelectLocationActivity activity;

    CheckClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
