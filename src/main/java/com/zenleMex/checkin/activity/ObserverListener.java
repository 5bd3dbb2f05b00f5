package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.config.SettingsObservable;

/**
 * Each change of the Wi-Fi sign-in settings sets the screen's answer to its caller: whether the
 * Wi-Fi sign-in is on, however the screen is left. It stops listening once the screen is gone.
 */
class ObserverListener implements SettingsObservable.Observer {
    private final WifiAutoSignSettingActivity activity;

    ObserverListener(WifiAutoSignSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChanged() {
        if (activity.isDestroyed()) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra("wifisignenablekey", AppGlobals.AccountInfo.isWifiAutoSignOpen());
        activity.setResult(Activity.RESULT_OK, intent);
        return true;
    }
}
