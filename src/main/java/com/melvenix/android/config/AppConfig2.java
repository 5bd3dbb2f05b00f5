package com.melvenix.android.config;

/**
 * App-wide settings that the screens read.
 */
public class AppConfig2 {

    /** How long, in milliseconds, the app waits after leaving the foreground before it goes
     * back to the start screen. */
    private static final long STOP_DELAY = 500;

    public static long getStopDelay() {
        return STOP_DELAY;
    }
}
