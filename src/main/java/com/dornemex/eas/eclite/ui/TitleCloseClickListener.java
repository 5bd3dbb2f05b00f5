package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's close button: leaves the organisation at once.
 */
class TitleCloseClickListener implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    TitleCloseClickListener(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
