package com.melvenix.android.ui.activity;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * At the clip's end the review screen shows its first picture and the play button again, with
 * the full length.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final CompleteVideoActivity activity;

    VideoCompletionListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.handler.removeCallbacks(activity.progressTicker);
        activity.thumbnailView.setVisibility(ImageView.VISIBLE);
        activity.playButton.setVisibility(ImageView.VISIBLE);
        activity.count = mp.getDuration() / 1000;
        activity.videoTimeView.setText(activity.totalTime);
    }
}
