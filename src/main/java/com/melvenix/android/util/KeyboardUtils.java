package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard, and whether a screen can still be worked on.
 */
public class KeyboardUtils {

    /** Hides the keyboard from the screen's focused view. */
    public static void hide(Activity activity) {
        if (isActivityUnavailable(activity)) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** True when the screen is gone or closing. */
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static long lastOpen;
    private static int lastViewId;
    private static long lastViewTime;

    /** Whether a screen may open now: not within half a second of the last one, as a double tap. */
    public static synchronized boolean canOpen() {
        long now = System.currentTimeMillis();
        if (now - lastOpen < 500) {
            return false;
        }
        lastOpen = now;
        return true;
    }

    /** Whether the view's tap counts: not a repeat of the same view within half a second. */
    public static synchronized boolean isViewAllowed(int viewId) {
        long now = System.currentTimeMillis();
        if (viewId == lastViewId && now - lastViewTime < 500) {
            return false;
        }
        lastViewId = viewId;
        lastViewTime = now;
        return true;
    }
}
