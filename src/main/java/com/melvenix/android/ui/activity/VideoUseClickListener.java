package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The review screen's use button: hands the clip to the camera screen with result 36, its path,
 * length and size, which the camera screen passes on to its caller.
 */
class VideoUseClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    VideoUseClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("THE_PATH_OF_VIDEO", activity.videoPath);
        data.putExtra("THE_TIME_OF_VIDEO", activity.totalTime);
        data.putExtra("THE_SIZE_OF_VIDEO", activity.videoSize);
        activity.setResult(36, data);
        activity.finish();
    }
}
