/*
 * Button listener that dismisses the dialog and then finishes MobileSignReminderDialog;
 * ReminderIgnoreAltListener reuses it unchanged.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/**
 * Dismisses the reminder.
 */
class ReminderIgnoreListener implements DialogInterface.OnClickListener {
    private final MobileSignReminderDialog activity;

    ReminderIgnoreListener(MobileSignReminderDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish keeps the dialog's window from outliving its activity.
        dialog.dismiss();
        activity.finish();
    }
}
