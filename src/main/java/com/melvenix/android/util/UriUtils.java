package com.melvenix.android.util;

import android.net.Uri;

/**
 * The app's links' parts, under the name the chat reads them by (UriParamUtil).
 */
public class UriUtils extends UriParamUtil {

    /** The value of the link's query parameter, or null when it has none. */
    public static String getParameter(Uri uri, String key) {
        return getQueryParameter(uri, key);
    }
}
