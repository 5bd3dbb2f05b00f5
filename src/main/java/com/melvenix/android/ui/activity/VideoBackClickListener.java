package com.melvenix.android.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The review screen's back button: does what the back key does, asking whether to retake.
 */
class VideoBackClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    VideoBackClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
