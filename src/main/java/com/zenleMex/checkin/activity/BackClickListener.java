package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * The Wi-Fi sign-in settings' back button closes the screen with the answer the settings set.
 */
class BackClickListener implements View.OnClickListener {
    private final WifiAutoSignSettingActivity activity;

    BackClickListener(WifiAutoSignSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
