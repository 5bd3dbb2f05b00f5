package com.melvenix.android.util;

import android.provider.Settings;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's texts from anywhere in the app.
 */
public class ResourceUtils {

    /** The string resource with its placeholders filled with the arguments. */
    public static String formatString(int resId, Object... args) {
        return MelvenixApplication.getContext().getString(resId, args);
    }

    /** This device's id (Android's ANDROID_ID), "" when it has none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MelvenixApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's text with that id. */
    public static String getString(int resId) {
        return MelvenixApplication.getContext().getString(resId);
    }

    /** The app's text with that id, as getString. */
    public static String getResString(int resId) {
        return getString(resId);
    }

    /** The screen's size. */
    public static class Screen {

        /** Width and height in pixels. */
        public static int[] getScreenSize() {
            android.util.DisplayMetrics metrics = MelvenixApplication.getContext().getResources().getDisplayMetrics();
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }
    }

    /** Sizes. */
    public static class Dimens {

        /** The size in pixels of so many density-independent pixels on this screen. */
        public static int dpToPx(float dp) {
            return Math.round(dp * MelvenixApplication.getContext().getResources().getDisplayMetrics().density);
        }
    }
}
