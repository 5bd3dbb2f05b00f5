package com.galvonex.log;

import android.util.Log;

/**
 * The log of the shared widgets and the meeting module, on Android's.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
