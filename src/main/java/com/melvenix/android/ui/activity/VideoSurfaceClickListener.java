package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on the playing clip pauses it and brings the play button back.
 */
class VideoSurfaceClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    VideoSurfaceClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.isPaused = true;
            activity.handler.removeCallbacks(activity.progressTicker);
            activity.playButton.setVisibility(ImageView.VISIBLE);
        }
    }
}
