package com.zenleMex.checkin.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The reminder screen's handler, on the main thread.
 */
class ReminderHandler extends Handler {

    ReminderHandler(MobileSignReminderActivity activity) {
        super(Looper.getMainLooper());
    }
}
