package com.melvenix.android.util;

import android.app.Activity;

/** Counts a use of the app under the event's name, as Analytics does. */
public class TrackUtil {

    public static void traceEvent(Activity activity, String event) {
        Analytics.onEvent(activity, event);
    }
}
