package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * The review screen's play button: plays the clip from where it stopped, counting down the
 * seconds left.
 */
class VideoPlayClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    VideoPlayClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaPlayer == null || activity.mediaPlayer.isPlaying()) {
            return;
        }
        activity.thumbnailView.setVisibility(ImageView.GONE);
        activity.playButton.setVisibility(ImageView.GONE);
        activity.mediaPlayer.start();
        activity.isPaused = false;
        activity.handler.post(activity.progressTicker);
    }
}
