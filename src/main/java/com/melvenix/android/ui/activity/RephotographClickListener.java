package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The review screen's retake button: asks whether to throw the clip away and record again.
 */
class RephotographClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    RephotographClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retakeDialog.show();
    }
}
