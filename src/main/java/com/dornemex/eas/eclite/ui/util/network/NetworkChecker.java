package com.dornemex.eas.eclite.ui.util.network;

import com.dornemex.eas.eclite.ui.utils.DialogHelper;

/**
 * Tells whether the device is online (DialogHelper.NetworkChecker) under the name the work circle
 * screen calls.
 */
public class NetworkChecker extends DialogHelper.NetworkChecker {

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
