/*
 * Forwards a tap on a reminder's delete icon to the reminder screen, which asks the user to
 * confirm before anything is removed.
 */
package com.zenleMex.checkin.activity;

import android.view.View;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * A reminder's delete icon asks whether to delete it.
 */
class DeleteClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity.SignReminderAdapter adapter;
    private final RemindInfo info;

    DeleteClickListener(MobileSignReminderActivity.SignReminderAdapter adapter, RemindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * The view's context must be the reminder activity itself; any other context makes the cast
     * throw a ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((MobileSignReminderActivity) v.getContext()).confirmDelete(info);
    }
}
