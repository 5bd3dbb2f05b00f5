/*
 * Asks the system connectivity service for the active network, and reports true only when there is
 * one and it is connected.
 */
package com.dornemex.eas.eclite.support.net.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenix.android.config.MelvenixApplication;

/** Whether the device has a network connection. */
public class NetworkStateReceiver {

    public static Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MelvenixApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
