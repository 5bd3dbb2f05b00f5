package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

import com.dornemex.eas.eclite.ui.utils.ToastHelper;

/**
 * Short messages at the bottom of the screen (ToastHelper) under the name most screens call.
 */
public class ToastUtils extends ToastHelper {

    /** Shows the message for Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToast(Context context, String message, int duration) {
        last = Toast.makeText(context, message, duration);
        last.show();
    }

    private static Toast last;

    /** Shows the server's error message. */
    public static void showError(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /** Takes away the last message shown this way, as a new screen opens. */
    public static void reset() {
        if (last != null) {
            last.cancel();
            last = null;
        }
    }

    public static void show(Context context, int messageId) {
        showToast(context, context.getString(messageId), android.widget.Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        showToast(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Shows the text resource for Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, int textId, int duration) {
        Toast.makeText(context, textId, duration).show();
    }

    /** Shows the message for Toast.LENGTH_SHORT, from anywhere in the app. */
    public static void showMessage(String message) {
        showToast(com.melvenix.android.config.MelvenixApplication.getContext(), message);
    }

    /** Shows a short tip. */
    public static void showTip(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }
}
