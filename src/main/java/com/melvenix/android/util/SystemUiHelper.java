package com.melvenix.android.util;

import android.view.View;

/**
 * Shows or hides the system bars.
 */
public class SystemUiHelper {

    /** Hides the navigation bar over the given window's decor view. */
    public static void hide(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
