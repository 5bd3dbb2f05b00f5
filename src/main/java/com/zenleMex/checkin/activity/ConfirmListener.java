/*
 * A dialog button that hands the MAC and network name it was built with to the activity's
 * submitRelevance; it does not dismiss the dialog itself.
 */
package com.zenleMex.checkin.activity;

import android.content.DialogInterface;

/**
 * Links the Wi-Fi network (MAC, name) to the check point.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    private final WifiSignRelevanceActivity activity;
    private final String mac;
    private final String ssid;

    /**
     * The values are fixed here, so each confirmation needs its own listener.
     */
    ConfirmListener(WifiSignRelevanceActivity activity, String mac, String ssid) {
        this.activity = activity;
        this.mac = mac;
        this.ssid = ssid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitRelevance(mac, ssid);
    }
}
