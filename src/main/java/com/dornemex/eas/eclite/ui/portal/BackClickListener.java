/*
 * Closes the add-app screen when its view is tapped.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.view.View;

/** Closes the add-app screen. */
class BackClickListener implements View.OnClickListener {

    private final AddAppActivity activity;

    BackClickListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
