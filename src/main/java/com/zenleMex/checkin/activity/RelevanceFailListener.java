/*
 * Handles the answer to the link request. On success it records the linked point's name on the
 * screen and announces it; on failure it shows the server's message. Both paths close the loading
 * message first.
 */
package com.zenleMex.checkin.activity;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import org.json.JSONObject;

/**
 * The server's answer to linking the Wi-Fi network: linked, shown with its check point, or why it
 * failed.
 */
class RelevanceFailListener implements RequestListener {
    private final WifiSignRelevanceActivity activity;

    RelevanceFailListener(WifiSignRelevanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingHelper.getInstance().dismiss();
        JSONObject point = (JSONObject) result;
        // optString returns an empty string when positionName is missing, and the toast then shows
        // that empty name.
        activity.point = point.optString("positionName");
        ToastUtils.show(activity, activity.getString(R.string.checkin_wifi_linked, activity.point));
    }

    @Override
    public void onFailure(NetworkError error) {
        LoadingHelper.getInstance().dismiss();
        ToastUtils.show(activity, error.getErrorMessage());
    }
}
