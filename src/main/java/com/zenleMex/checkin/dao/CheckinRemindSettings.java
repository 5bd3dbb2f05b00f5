package com.zenleMex.checkin.dao;

import com.zenleMex.checkin.model.RemindInfo;
import com.zenleMex.checkin.model.RemindRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in reminders kept on this device, which the reminder alarm checks each minute.
 */
public class CheckinRemindSettings {

    private static final CheckinRemindSettings instance = new CheckinRemindSettings();

    public static CheckinRemindSettings getInstance() {
        return instance;
    }

    /** Keeps these reminders in place of the stored ones. */
    public void saveAll(List<RemindInfo> infoList) {
        List<RemindRecord> records = new ArrayList<>();
        for (RemindInfo info : infoList) {
            records.add(new RemindRecord(info.getRemindTime(), info.isRemind(), info.getRemindWeekDate()));
        }
        ReminderDao dao = new ReminderDao("");
        dao.replaceAll(records);
        dao.close();
    }

    /**
     * Whether a reminder that is on rings at this time ("HH:mm") on this day (Calendar.DAY_OF_WEEK,
     * 1 for Sunday). With onlyEnabled false, reminders that are off count too.
     */
    public boolean shouldRemind(boolean onlyEnabled, int dayOfWeek, String time) {
        ReminderDao dao = new ReminderDao("");
        List<RemindRecord> records = dao.getAll();
        dao.close();
        for (RemindRecord record : records) {
            if ((record.isRemind() || !onlyEnabled) && time.equals(record.getRemindTime())
                    && (record.getWeekDays() & RemindInfo.DAY_INTS[dayOfWeek - 1]) != 0) {
                return true;
            }
        }
        return false;
    }
}
