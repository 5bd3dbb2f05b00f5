package com.melvenix.android.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class KLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
