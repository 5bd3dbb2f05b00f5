package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * Adds a reminder: the time picker opens at the current time, then the repeat days are chosen.
 */
class AddReminderClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity activity;

    AddReminderClickListener(MobileSignReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(null, true);
    }
}
