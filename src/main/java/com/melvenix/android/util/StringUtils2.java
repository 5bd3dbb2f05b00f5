package com.melvenix.android.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers and the app's event log.
 */
public class StringUtils2 {

    public static final String EVENT_LOCK_LEAVE = "lock_leave";

    private static final List<String> pendingEvents = new ArrayList<>();

    /** Notes an event, written to the log at the next flush. */
    public static synchronized void logEvent(String event) {
        pendingEvents.add(event);
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(String s) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(s);
    }

    /** Density-independent pixels in pixels of the screen, rounded. */
    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static synchronized void flushLogs() {
        for (String event : pendingEvents) {
            Log.i("Event", event);
        }
        pendingEvents.clear();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether the person can be picked: known by id and not gone from the company. */
    public static boolean isSelectable(com.dornemex.eas.eclite.model.Person p) {
        return p != null && !isBlank(p.id) && p.hasOpened != -1;
    }
}
