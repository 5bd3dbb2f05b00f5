/*
 * Handles the server's lookup of the network the device is on. If the answer has an id, the
 * network is already linked and its point is named. Otherwise the connected access point is read
 * from the system Wi-Fi service; when there is one, its name is stored on the screen and the
 * screen asks whether to link it.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import org.json.JSONObject;

/**
 * The server's answer about the Wi-Fi network the device is on: already linked to a check point,
 * or the question whether to link it.
 */
class RelevanceSuccessListener implements RequestListener {
    private final WifiSignRelevanceActivity activity;

    RelevanceSuccessListener(WifiSignRelevanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingHelper.getInstance().dismiss();
        JSONObject point = (JSONObject) result;
        // Only the presence of "id" is checked, not its value.
        if (point.has("id")) {
            ToastUtils.show(activity, activity.getString(R.string.checkin_wifi_already_linked,
                    point.optString("positionName")));
            return;
        }
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi turned off or no Wi-Fi service counts as not connected, and so does a connection
        // without a BSSID.
        WifiInfo info = wifi == null || !wifi.isWifiEnabled() ? null : wifi.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            ToastUtils.show(activity, activity.getString(R.string.checkin_wifi_none));
            return;
        }
        // The system reports the network name in double quotes when it is valid UTF-8; removing
        // every quote turns "Office" into Office.
        activity.ssid = info.getSSID().replace("\"", "");
        activity.showConfirmDialog(info.getBSSID(), activity.ssid);
    }

    @Override
    public void onFailure(NetworkError error) {
        LoadingHelper.getInstance().dismiss();
        ToastUtils.show(activity, error.getErrorMessage());
    }
}
