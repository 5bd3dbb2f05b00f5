package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * The video screen's record button: starts a recording into the video folder, or, while one
 * runs, ends it as the time limit would and opens the clip for review (request 36).
 */
class TakePhotoListener implements View.OnClickListener {

    private final MakeVideoActivity activity;

    TakePhotoListener(MakeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.recording) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        activity.outVideoPath = AppConfig.VIDEO_DIR_PATH + System.currentTimeMillis() + ".mp4";
        try {
            activity.cameraRecorder.startVideoRecording(activity.outVideoPath);
        } catch (Exception e) {
            activity.cameraRecorder.releaseMediaRecorder();
            AppConfig.deleteFile(activity.outVideoPath);
            ToastUtils.showToast(activity, activity.getString(R.string.camera_cannot_use), Toast.LENGTH_LONG);
            return;
        }
        activity.recording = true;
        activity.count = 0;
        activity.videoSize = null;
        // RecordTimer enables the button again at the 2 s tick, so a clip lasts at least that long.
        activity.takePhotoButton.setEnabled(false);
        activity.changeCameraButton.setEnabled(false);
        activity.lightButton.setEnabled(false);
        activity.backHintView.setEnabled(false);
        activity.hintText.setText(activity.getString(R.string.press_button_stop));
        activity.startBlinkAnimation(activity.redCircleView);
        activity.handler.post(activity.recordTimer);
    }

    private void stop() {
        activity.stopAndSaveVideo();
        activity.recording = false;
        activity.handler.removeCallbacks(activity.recordTimer);
        if (activity.isFinishing()) {
            return;
        }
        activity.takePhotoButton.setBackgroundResource(R.drawable.status_btn_record_normal);
        if (activity.blinkAnimation != null) {
            activity.blinkAnimation.cancel();
        }
        activity.redCircleView.setAnimation(null);
        activity.backHintView.setEnabled(true);
        activity.hintText.setText(activity.getString(R.string.press_button_record));
        activity.startActivityForResult(activity.createCompleteVideoIntent(), 36);
    }
}
