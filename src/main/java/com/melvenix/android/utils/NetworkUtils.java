package com.melvenix.android.utils;

/** Whether the device has a network connection (util.NetworkUtils), under the name the scope screen uses. */
public class NetworkUtils extends com.melvenix.android.util.NetworkUtils {
}
