package com.melvenix.android.util;

import android.net.Uri;

/**
 * Reads the parts of the app's own links (scheme://target?key=value).
 */
public class UriParamUtil {

    /** The value of the link's query parameter, or null when it has none. */
    public static String getQueryParameter(Uri uri, String key) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(key);
    }

    /** The link's target: the part after the scheme ("avatar" in scheme://avatar), or null. */
    public static String getTarget(Uri uri) {
        return uri == null ? null : uri.getHost();
    }
}
