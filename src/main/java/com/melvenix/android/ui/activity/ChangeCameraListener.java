/*
 * Switches the recording screen to the device's next camera. The tap is ignored during a recording
 * or when the device has fewer than two cameras.
 */
package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * The video screen's camera button: moves to the device's next camera.
 */
class ChangeCameraListener implements View.OnClickListener {

    private final MakeVideoActivity activity;

    ChangeCameraListener(MakeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recording || activity.cameraNum < 2) {
            return;
        }
        try {
            activity.cameraRecorder.changeCamera();
            // The light button's background is reset only after a successful switch; a failing
            // switch leaves it as it was and shows a long toast instead.
            activity.lightButton.setBackgroundResource(R.drawable.status_btn_onlight_normal);
        } catch (Exception e) {
            ToastUtils.showToast(activity, activity.getString(R.string.camera_cannot_use), Toast.LENGTH_LONG);
        }
    }
}
