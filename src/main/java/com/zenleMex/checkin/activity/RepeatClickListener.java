/*
 * Opens the repeat-day editor for the reminder of the tapped row.
 */
package com.zenleMex.checkin.activity;

import android.view.View;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * A reminder's repeat row opens its repeat days (request 1122).
 */
class RepeatClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity.SignReminderAdapter adapter;
    private final RemindInfo info;

    RepeatClickListener(MobileSignReminderActivity.SignReminderAdapter adapter, RemindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * 1122 is also the result code the editor's save button returns; the cast requires the row's
     * context to be the reminder activity.
     */
    @Override
    public void onClick(View v) {
        ((MobileSignReminderActivity) v.getContext()).openRepeatEditor(info, 1122);
    }
}
