package com.melvenix.android.util;

import android.app.Activity;

/** Counts the buttons pressed, through Analytics. */
public class AnalyticsUtil {

    public static void setButtonFlag(Activity activity, String button) {
        Analytics.onEvent(activity, button);
    }
}
