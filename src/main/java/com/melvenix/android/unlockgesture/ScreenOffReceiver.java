package com.melvenix.android.unlockgesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.data.prefs.PreferenceUtils;

/** ZdLockService's screen-off receiver: the gesture password is asked again once the screen is on. */
class ScreenOffReceiver extends BroadcastReceiver {
    ScreenOffReceiver(ZdLockService service) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceUtils.setUnlockLocked(false);
    }
}
