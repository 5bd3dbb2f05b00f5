package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's texts by resource id, where no screen is at hand.
 */
public class ResourcesUtil {

    public static String getString(int resId) {
        return MelvenixApplication.getContext().getString(resId);
    }
}
