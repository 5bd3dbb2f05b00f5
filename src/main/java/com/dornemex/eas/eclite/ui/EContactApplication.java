package com.dornemex.eas.eclite.ui;

import android.app.Application;

/**
 * Base of the app's Application: keeps whether one of the app's screens is in the foreground.
 */
public class EContactApplication extends Application {

    private static boolean foreground;

    public static void activityResumed() {
        foreground = true;
    }

    public static void activityPaused() {
        foreground = false;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
