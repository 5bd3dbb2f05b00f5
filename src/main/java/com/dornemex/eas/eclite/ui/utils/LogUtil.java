package com.dornemex.eas.eclite.ui.utils;

import android.util.Log;

/** Writes to the device log. */
public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
