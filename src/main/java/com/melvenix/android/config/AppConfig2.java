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

    private static com.melvenix.android.domain.AppSettings settings = new com.melvenix.android.domain.AppSettings();
    private static String networkType = "";

    /** Starts the settings afresh for a network the app switches to: defaults, no network type. */
    public static synchronized void init() {
        settings = new com.melvenix.android.domain.AppSettings();
        networkType = "";
    }

    public static synchronized void setSettings(com.melvenix.android.domain.AppSettings appSettings) {
        settings = appSettings;
    }

    /** The kind of the network the app works in, as the switch screens pass it. */
    public static synchronized void setNetworkType(String type) {
        networkType = type;
    }
}
