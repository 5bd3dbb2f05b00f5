package com.galvonex.log;

import android.util.Log;

/**
 * The log of the shared widgets.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
