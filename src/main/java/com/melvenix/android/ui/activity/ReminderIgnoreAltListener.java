package com.melvenix.android.ui.activity;

/**
 * Dismisses the reminder shown over a locked screen or another app, as ReminderIgnoreListener.
 */
class ReminderIgnoreAltListener extends ReminderIgnoreListener {

    ReminderIgnoreAltListener(MobileSignReminderDialog activity) {
        super(activity);
    }
}
