package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The confirm button under the people picked: the screen closes and hands them back.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    ConfirmClickListener(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
