package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.android.util.Analytics;

/**
 * "Need it" on the smart radar page: records the user's interest and closes the page.
 */
class SmartRadarNeedListener implements View.OnClickListener {

    private final SmartRadarActivity activity;

    SmartRadarNeedListener(SmartRadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEventWithValue(activity, "smartRadar", "like");
        activity.finish();
    }
}
