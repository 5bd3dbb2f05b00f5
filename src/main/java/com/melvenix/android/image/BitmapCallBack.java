package com.melvenix.android.image;

/**
 * Limits of the pictures a screen takes.
 */
public class BitmapCallBack {

    /** How many pictures one sign-in or message may carry. */
    public static int getMaxImageCount() {
        return 9;
    }
}
