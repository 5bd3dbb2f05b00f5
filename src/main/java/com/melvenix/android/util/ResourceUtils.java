package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's texts from anywhere in the app.
 */
public class ResourceUtils {

    /** The string resource with its placeholders filled with the arguments. */
    public static String formatString(int resId, Object... args) {
        return MelvenixApplication.getContext().getString(resId, args);
    }
}
