package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.android.util.Analytics;

/**
 * "No need" on the smart radar page: records that the user has no interest and closes the page.
 */
class SmartRadarUnneedListener implements View.OnClickListener {

    private final SmartRadarActivity activity;

    SmartRadarUnneedListener(SmartRadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEventWithValue(activity, "smartRadar", "unlike");
        activity.finish();
    }
}
