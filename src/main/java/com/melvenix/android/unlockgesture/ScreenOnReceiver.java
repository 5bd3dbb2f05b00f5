package com.melvenix.android.unlockgesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.data.prefs.PreferenceUtils;

/**
 * ZdLockService's screen-on receiver: with a gesture password set and not given since the
 * screen went off, it opens the service's unlock screen.
 */
class ScreenOnReceiver extends BroadcastReceiver {
    private final ZdLockService service;

    ScreenOnReceiver(ZdLockService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferenceUtils.isUnlockEnabled() && !PreferenceUtils.isUnlockLocked()) {
            service.startActivity(service.lockIntent);
        }
    }
}
