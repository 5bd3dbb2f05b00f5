package com.melvenix.android.util;

import android.content.Context;

/**
 * The size of the screen the app shows on, in pixels, as it stands now (it turns with the device).
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
