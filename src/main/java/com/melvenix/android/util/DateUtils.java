package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date bounds of the search filters (today, yesterday, the last week and month), as text. */
public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static Date getDate() {
        return new Date();
    }

    private static Calendar dayStart(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Date dayEnd(int daysBack) {
        Calendar c = dayStart(daysBack);
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date getTodayStart() {
        return dayStart(0).getTime();
    }

    public static Date getTodayEnd() {
        return dayEnd(0);
    }

    public static Date getYesterdayStart() {
        return dayStart(1).getTime();
    }

    public static Date getYesterdayEnd() {
        return dayEnd(1);
    }

    /** The start of the day a week ago. */
    public static Date getLastWeekStart() {
        return dayStart(7).getTime();
    }

    /** The start of the day a month ago. */
    public static Date getLastMonthStart() {
        Calendar c = dayStart(0);
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }
}
