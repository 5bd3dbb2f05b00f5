/*
 * Passes a tap on a Wi-Fi list row to the activity's onWifiItemCheckChanged, with the tapped row
 * view and its position, so that the activity toggles that network's choice.
 */
package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped Wi-Fi row is chosen or no longer chosen.
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final MoBileSignSelectWifiActivity activity;

    WifiItemClickListener(MoBileSignSelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onWifiItemCheckChanged(view, position);
    }
}
