package com.melvenix.android.util;

import android.app.Activity;
import android.util.Log;

/**
 * Records which screens the user opens, in the app's log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackStart(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
    }

    public static void trackPageStart(Activity activity) {
        Log.d(TAG, "page start " + activity.getClass().getSimpleName());
    }

    public static void trackPageEnd(Activity activity) {
        Log.d(TAG, "page end " + activity.getClass().getSimpleName());
    }

    public static void flush() {
        StringUtils2.flushLogs();
    }

    /** Records an event of the screen, such as a completed registration. */
    public static void onEvent(Activity activity, String event) {
        Log.d(TAG, "event " + event + " on " + activity.getClass().getSimpleName());
    }

    /** Records an event with the value that tells its kind apart. */
    public static void onEventWithValue(Activity activity, String event, String value) {
        Log.d(TAG, "event " + event + "=" + value + " on " + activity.getClass().getSimpleName());
    }

    /** Records the keyword the user searched last on the screen. */
    public static void recordSearch(Activity activity, String keyword) {
        Log.d(TAG, "search \"" + keyword + "\" on " + activity.getClass().getSimpleName());
    }

    /** Records an event that belongs to no one screen. */
    public static void trackEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    /** Records an event of the app, as onEvent. */
    public static void trackEvent(android.content.Context context, String event) {
        Log.d(TAG, "event " + event + " on " + context.getClass().getSimpleName());
    }

    /** Records an error the user did not cause, such as a failed location fix. */
    public static void reportError(android.content.Context context, String error) {
        Log.w(TAG, "error " + error + " on " + context.getClass().getSimpleName());
    }

    /** Records an event, as onEvent. */
    public static void trackEvent(Activity activity, String event) {
        onEvent(activity, event);
    }

    /** Records a tap on a control, by its event name. */
    public static void trackClick(String event) {
        Log.d(TAG, "click " + event);
    }

    /** Records an event with the label that tells its kind apart, as onEventWithValue. */
    public static void trackEventWithLabel(android.content.Context context, String event, String label) {
        Log.d(TAG, "event " + event + "=" + label + " on " + context.getClass().getSimpleName());
    }

    /** Notes an event, written to the log at the next flush. */
    public static void logEvent(String event) {
        StringUtils2.logEvent(event);
    }

    /** Counts one more of the event, written to the log at the next flush. */
    public static void trackCount(String event) {
        StringUtils2.logEvent(event);
    }

    /** Records an event with the value that tells its kind apart, as onEventWithValue. */
    public static void trackEventWithValue(android.content.Context context, String event, String value) {
        Log.d(TAG, "event " + event + "=" + value + " on " + context.getClass().getSimpleName());
    }
}
