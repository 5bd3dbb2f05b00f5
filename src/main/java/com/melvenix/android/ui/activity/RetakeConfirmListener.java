package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvenix.android.util.AppConfig;

/**
 * "OK" in the review screen's retake question: deletes the clip and goes back to the camera,
 * which opens its preview again for a new take.
 */
class RetakeConfirmListener implements DialogInterface.OnClickListener {

    private final CompleteVideoActivity activity;

    RetakeConfirmListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.releasePlayer();
        AppConfig.deleteFile(activity.videoPath);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
