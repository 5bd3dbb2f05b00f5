package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.android.domain.WifiItem;

/**
 * A Wi-Fi row's check box is chosen or no longer chosen, as a tap on its row.
 */
class WifiCheckClickListener implements View.OnClickListener {
    private final MoBileSignSelectWifiActivity.WifiAdapter adapter;
    private final WifiItem item;

    WifiCheckClickListener(MoBileSignSelectWifiActivity.WifiAdapter adapter, WifiItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MoBileSignSelectWifiActivity activity = (MoBileSignSelectWifiActivity) v.getContext();
        activity.onWifiItemCheckChanged((View) v.getParent(), activity.wifiList.indexOf(item));
    }
}
