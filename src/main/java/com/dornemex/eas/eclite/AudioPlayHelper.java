package com.dornemex.eas.eclite;

import com.melvenix.android.audio.AudioPlayer;

/**
 * The one player of the chats' voice messages: a chat that goes to the background or closes
 * stops it.
 */
public class AudioPlayHelper {

    private static final AudioPlayer player = new AudioPlayer();

    public static AudioPlayer getPlayer() {
        return player;
    }

    /** Stops the voice message playing, if any. */
    public static void onDestroy() {
        player.stopCurrent();
    }
}
