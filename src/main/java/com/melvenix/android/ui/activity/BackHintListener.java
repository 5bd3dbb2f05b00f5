package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The video screen's back button: leaves the screen, unless a recording runs.
 */
class BackHintListener implements View.OnClickListener {

    private final MakeVideoActivity activity;

    BackHintListener(MakeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.recording) {
            activity.finish();
        }
    }
}
