package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;

import java.util.Collection;

/**
 * The text and size helpers (StringUtils2) under the name the profile screen calls, with the
 * app's strings, unchecked casts of extras and empty lists.
 */
public class CommonUtils extends StringUtils2 {

    public static String getString(int resId) {
        return MelvenixApplication.getContext().getString(resId);
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
