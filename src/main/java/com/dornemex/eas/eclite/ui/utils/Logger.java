package com.dornemex.eas.eclite.ui.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
