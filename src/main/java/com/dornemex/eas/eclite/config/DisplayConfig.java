package com.dornemex.eas.eclite.config;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The device's screen, in pixels, as the picture addresses ask for it. */
public class DisplayConfig {

    public static final Point screenSize;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
