package com.zenleMex.checkin.activity;

import com.zenleMex.checkin.model.RemindInfo;

import java.util.Comparator;

/**
 * Orders reminders by their time of day; "HH:mm" texts sort as the times do.
 */
class ReminderTimeComparator implements Comparator<RemindInfo> {

    ReminderTimeComparator(MobileSignReminderActivity activity) {
    }

    @Override
    public int compare(RemindInfo a, RemindInfo b) {
        return a.getRemindTime().compareTo(b.getRemindTime());
    }
}
