package com.zenleMex.checkin.model;

import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.melvenix.client.R;

import java.io.Serializable;

/**
 * A sign-in reminder: a time of day ("HH:mm"), the weekdays it repeats on and whether it is on.
 */
public class RemindInfo implements Serializable {

    /** Each weekday's bit in remindWeekDate, Sunday first (Calendar.DAY_OF_WEEK - 1). */
    public static final int[] DAY_INTS = {1, 2, 4, 8, 16, 32, 64};
    public static final int EVERY_DAY = 127;
    public static final int WORKDAYS = 62;

    private String id;
    private String remindTime;
    private boolean remind;
    private int remindWeekDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getRemindWeekDate() {
        return remindWeekDate;
    }

    public void setRemindWeekDate(int remindWeekDate) {
        this.remindWeekDate = remindWeekDate;
    }

    /** The repeat days as the list shows them; "" when it repeats on no day. */
    public String getWeekMarks() {
        if (remindWeekDate == EVERY_DAY) {
            return DialogHelper.getString(R.string.checkin_repeat_everyday);
        }
        if (remindWeekDate == WORKDAYS) {
            return DialogHelper.getString(R.string.checkin_repeat_workday);
        }
        String[] names = {DialogHelper.getString(R.string.checkin_week_sun),
                DialogHelper.getString(R.string.checkin_week_mon),
                DialogHelper.getString(R.string.checkin_week_tue),
                DialogHelper.getString(R.string.checkin_week_wed),
                DialogHelper.getString(R.string.checkin_week_thu),
                DialogHelper.getString(R.string.checkin_week_fri),
                DialogHelper.getString(R.string.checkin_week_sat)};
        StringBuilder marks = new StringBuilder();
        // Monday first, Sunday last, as the repeat screen lists them.
        for (int i = 1; i <= 7; i++) {
            if ((remindWeekDate & DAY_INTS[i % 7]) != 0) {
                marks.append(marks.length() > 0 ? " " : "").append(names[i % 7]);
            }
        }
        return marks.toString();
    }
}
