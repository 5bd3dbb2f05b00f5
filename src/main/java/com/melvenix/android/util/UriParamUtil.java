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

    /**
     * Readies the link the activity was opened with for getParam: links carried in messages come
     * with their separators escaped ("&amp;").
     */
    public static void prepare(android.app.Activity activity) {
        Uri uri = activity.getIntent().getData();
        if (uri != null && uri.toString().contains("&amp;")) {
            activity.getIntent().setData(Uri.parse(uri.toString().replace("&amp;", "&")));
        }
    }

    /** The link's query parameter, as getQueryParameter. */
    public static String getParam(Uri uri, String key) {
        return getQueryParameter(uri, key);
    }
}
