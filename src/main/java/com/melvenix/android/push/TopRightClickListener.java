package com.melvenix.android.push;

import android.view.View;
import android.widget.Toast;

/** The push debug screen's right button clears the push log. */
class TopRightClickListener implements View.OnClickListener {

    private final ActPushDemoActivity activity;

    TopRightClickListener(ActPushDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PushControl.clearLogs();
        Toast.makeText(activity, "Log cleared", Toast.LENGTH_SHORT).show();
    }
}
