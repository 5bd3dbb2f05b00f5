/*
 * Dialog button listener for MobileSignReminderDialog that starts MobileCheckInActivity with a
 * plain Intent, then finishes the reminder.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenleMex.checkin.activity.MobileCheckInActivity;

/**
 * Opens the check-in screen from the reminder and closes the reminder.
 */
class ReminderGoToListener implements DialogInterface.OnClickListener {
    private final MobileSignReminderDialog activity;

    ReminderGoToListener(MobileSignReminderDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No task flags are set here, unlike ReminderGoToAltListener, so the check-in screen
        // starts in the reminder's own task.
        Intent intent = new Intent(activity, MobileCheckInActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
