package com.zenleMex.checkin.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The reminder screen's handler on the main thread.
 */
class ReminderHandler extends Handler {
    private final MobileSignReminderActivity activity;

    ReminderHandler(MobileSignReminderActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
