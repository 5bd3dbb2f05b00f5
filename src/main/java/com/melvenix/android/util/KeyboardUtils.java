package com.melvenix.android.util;

import android.net.NetworkInfo;
import android.net.ConnectivityManager;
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

    /** Hides the keyboard from the screen's focused view, as hide does. */
    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    /** Puts the focus in the view and opens the keyboard for it. */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view.requestFocus() && manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /** Whether the device has a network connection now. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
