package com.melvenix.android.util;

import android.util.Log;

/**
 * The app's log (com.dornemex.eas.eclite.ui.utils.Logger) under the name the light-app screens
 * use, with debug lines.
 */
public class Logger extends com.dornemex.eas.eclite.ui.utils.Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e("Melvenix", String.valueOf(message));
    }

    public static void e(Throwable error) {
        Log.e("Melvenix", String.valueOf(error.getMessage()), error);
    }
}
