package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.client.R;

/**
 * The video screen's light button: turns the camera's light on or off, and shows which.
 */
class LightButtonListener implements View.OnClickListener {

    private final MakeVideoActivity activity;

    LightButtonListener(MakeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean on = activity.cameraRecorder.switchLight();
        activity.lightButton.setBackgroundResource(on ? R.drawable.status_btn_offlight_normal
                : R.drawable.status_btn_onlight_normal);
    }
}
