package com.melvenix.android.util;

import android.widget.TextView;

/**
 * Small marks beside a text (an outside contact's mark after the name).
 */
public class ViewUtils {

    public static void showRightIcon(TextView view, int iconId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
    }

    public static void clearRightIcon(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
