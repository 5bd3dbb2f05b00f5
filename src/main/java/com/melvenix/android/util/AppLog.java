/*
 * Passes messages straight to android.util.Log: most methods log at debug level under the caller's
 * tag, and info logs at info level under the fixed TAG.
 */
package com.melvenix.android.util;

import android.util.Log;

/** The app's debug log. */
public class AppLog {

    private static final String TAG = "Melvenix";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs the message under the app's tag. */
    public static void log(String message) {
        // Logs under the literal tag "AppLog", not TAG, which only info uses.
        log("AppLog", message);
    }

    public static void logInfo(String tag, String message) {
        d(tag, message);
    }
}
