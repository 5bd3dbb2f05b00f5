/*
 * Writes to the Android log at info, error and debug level through several overloads. Calls
 * without a tag use "Logger".
 */
package com.dornemex.eas.eclite.ui.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String message) {
        i("Logger", message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void e(String message) {
        e("Logger", message);
    }

    /**
     * String.valueOf logs a null message as the text "null".
     */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void errorWithThrowable(String tag, String message, Exception e) {
        Log.e(tag, String.valueOf(message), e);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Logs at debug level, not error, with the exception's stack trace.
     */
    public static void debugWithThrowable(String tag, String message, Exception e) {
        Log.d(tag, String.valueOf(message), e);
    }
}
