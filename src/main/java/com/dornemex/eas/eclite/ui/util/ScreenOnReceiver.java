/*
 * Shows a short toast, doing nothing when there is no context.
 */
package com.dornemex.eas.eclite.ui.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message on screen. */
public class ScreenOnReceiver {

    public static void showToast(Context context, String message) {
        // A null context would leave Toast nothing to draw with, so it is skipped.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
