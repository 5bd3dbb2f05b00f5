/*
 * An immutable copy of a reminder's stored fields, built by CheckinRemindSettings from a
 * RemindInfo and by ReminderDao from a row; it carries no id.
 */
package com.zenleMex.checkin.model;

/**
 * A reminder as this device stores it.
 */
public class RemindRecord {
    private final String remindTime;
    private final boolean remind;
    /**
     * Uses the same bits as RemindInfo.DAY_INTS, with Sunday as 1.
     */
    private final int weekDays;

    public RemindRecord(String remindTime, boolean remind, int weekDays) {
        this.remindTime = remindTime;
        this.remind = remind;
        this.weekDays = weekDays;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public boolean isRemind() {
        return remind;
    }

    public int getWeekDays() {
        return weekDays;
    }
}
