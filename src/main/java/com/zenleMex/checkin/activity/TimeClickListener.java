/*
 * Opens the reminder screen's time picker for one existing reminder, passing false as the picker's
 * second argument and this row's reminder as the one it works on.
 */
package com.zenleMex.checkin.activity;

import android.view.View;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * A reminder's time row opens the time picker at its time.
 */
class TimeClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity.SignReminderAdapter adapter;
    private final RemindInfo info;

    TimeClickListener(MobileSignReminderActivity.SignReminderAdapter adapter, RemindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * The cast requires the clicked view's context to be the reminder screen itself; a row
     * inflated with any other context fails here with a ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((MobileSignReminderActivity) v.getContext()).showTimePicker(info, false);
    }
}
