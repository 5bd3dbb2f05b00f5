package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.ActivityHelper;

/**
 * However the Wi-Fi list closes, it hands back the list with the networks chosen.
 */
class WifiDataCallback implements ActivityHelper.Callback {
    private final MoBileSignSelectWifiActivity activity;

    WifiDataCallback(MoBileSignSelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent data = new Intent();
        data.putExtra("checkpointwifikey", activity.wifiList);
        activity.setResult(Activity.RESULT_OK, data);
    }
}
