package com.zenleMex.checkin.activity;

import android.widget.TimePicker;
import android.app.TimePickerDialog;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * A picked time: a new reminder (on, workdays) goes on to its repeat days (request 1123); an
 * existing one takes the time and is saved as an edit.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final MobileSignReminderActivity activity;
    private final boolean isNew;
    private final RemindInfo info;

    TimeSetListener(MobileSignReminderActivity activity, boolean isNew, RemindInfo info) {
        this.activity = activity;
        this.isNew = isNew;
        this.info = info;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time = activity.formatTime(hourOfDay, minute);
        if (isNew) {
            RemindInfo added = new RemindInfo();
            added.setRemind(true);
            added.setRemindTime(time);
            added.setRemindWeekDate(RemindInfo.WORKDAYS);
            activity.openRepeatEditor(added, 1123);
        } else {
            info.setRemindTime(time);
            activity.refreshList();
            activity.syncReminder(info, 1);
        }
    }
}
