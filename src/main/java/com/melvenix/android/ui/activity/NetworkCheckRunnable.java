package com.melvenix.android.ui.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The network switch screen's work once it shows: resets the network settings, then, when the
 * screen has shown for splashDelayMs, goes on to the home or login screen.
 */
class NetworkCheckRunnable implements Runnable {

    private final SwitchNetworkActivity activity;

    NetworkCheckRunnable(SwitchNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.init();
        long shown = System.currentTimeMillis() - activity.startTime;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.checkNetworkAndNavigate();
                }
            }
        }, Math.max(0, activity.splashDelayMs - shown));
    }
}
