/*
 * Wraps a single MediaPlayer: play releases any earlier player and starts the file, and the
 * OnPlayListener hears when it ends or fails to start. pause, resume, seek and stop act on that
 * current player, while reset and release free it.
 */
package com.melvenix.android.audio;

import android.media.MediaPlayer;
import android.view.View;

/** Plays one voice file at a time and tells its listener when one ends. */
public class AudioPlayer {

    public interface OnPlayListener {
        void onPlayEnd(View view, Object tag);
    }

    private MediaPlayer player;
    private boolean paused;
    private OnPlayListener listener;

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void play(String path, final View view, final Object tag) {
        // prepare runs before start. Any failure releases the player and reports the end of play,
        // so the caller can put its view back.
        stopCurrent();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is read when playback completes, so after release() no end is
                    // reported.
                    if (listener != null) {
                        listener.onPlayEnd(view, tag);
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            reset();
            if (listener != null) {
                listener.onPlayEnd(view, tag);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPause() {
        return paused;
    }

    public void pause() {
        // Assumes play has made a player. isPause reports only this flag.
        player.pause();
        paused = true;
    }

    public void resume() {
        player.start();
        paused = false;
    }

    public void seek(int ms) {
        if (player != null) {
            player.seekTo(ms);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
        paused = false;
    }

    public void stopCurrent() {
        // Stops the player only if it is playing, then always frees it, so a paused player is
        // freed too.
        if (isPlaying()) {
            stop();
        }
        reset();
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }

    public void release() {
        reset();
        listener = null;
    }
}
