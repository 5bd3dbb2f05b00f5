package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenleMex.checkin.activity.MobileCheckInActivity;

/**
 * Opens the check-in screen from the reminder shown over a locked screen or another app, in
 * a task of its own, and closes the reminder.
 */
class ReminderGoToAltListener implements DialogInterface.OnClickListener {
    private final MobileSignReminderDialog activity;

    ReminderGoToAltListener(MobileSignReminderDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MobileCheckInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
