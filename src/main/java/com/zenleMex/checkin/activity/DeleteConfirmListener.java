/*
 * Removes the one reminder it was built with from the reminder screen once the delete question is
 * answered.
 */
package com.zenleMex.checkin.activity;

import android.content.DialogInterface;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * Deletes the reminder the question was about.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final MobileSignReminderActivity activity;
    private final RemindInfo info;

    DeleteConfirmListener(MobileSignReminderActivity activity, RemindInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * The which argument is ignored, so any dialog button this listener is attached to deletes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeReminder(info);
    }
}
