package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

import com.melvenix.android.util.NetworkUtils;

/** What pages may learn about the device's connection. */
public class ECUtils {

    /** "wifi", "mobile" or "none", as NetworkUtils sees the connection. */
    public static String getNetworkType(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return "none";
        }
        return NetworkUtils.isWifiConnected(context) ? "wifi" : "mobile";
    }
}
