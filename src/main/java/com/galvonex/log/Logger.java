package com.galvonex.log;

import android.util.Log;

/** The meeting module's log, on Android's. */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
