/*
 * Drives CheckinRemindReceiver directly with reminders saved through CheckinRemindSettings, each
 * timed at the current hour and minute. Afterwards it counts what the shadow NotificationManager
 * received. Two reminders that must stay silent come first: one that is off, and one that is on
 * for other weekdays. Then comes one that must fire. The receiver reads the clock itself, so all
 * three calls have to fall inside the same minute.
 */
package com.zenleMex.checkin.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.dao.CheckinRemindSettings;
import com.zenleMex.checkin.model.RemindInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

/**
 * The reminder alarm's receiver: it notifies only when a reminder that is on falls on this day
 * and minute, and the notification opens the check-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinRemindReceiverTest {

    /**
     * Formats the hour and minute of at with zero padding, so 7:05 becomes 07:05; weekDays is a
     * bit mask built from RemindInfo's day values.
     */
    private static RemindInfo reminder(boolean on, int weekDays, Calendar at) {
        RemindInfo info = new RemindInfo();
        info.setRemind(on);
        info.setRemindWeekDate(weekDays);
        info.setRemindTime(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        return info;
    }

    @Test
    public void notifiesOnlyForAReminderThatIsOnAtThisDayAndMinute() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting at second 50 or later, an 11 s sleep lands at second 1 or later of the next
        // minute; for example, second 50 plus 11 gives second 1.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            // The receiver reads the clock itself: start the test well inside one minute.
            Thread.sleep(11000);
        }
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes DAY_INTS from 0.
        int today = RemindInfo.DAY_INTS[now.get(Calendar.DAY_OF_WEEK) - 1];
        // EVERY_DAY with today's bit cleared, so this reminder is on for every day except the
        // current one.
        int otherDays = RemindInfo.EVERY_DAY & ~today;

        // Each case saves a single reminder and then runs the receiver once.
        CheckinRemindSettings.getInstance().saveAll(Collections.singletonList(reminder(false, today, now)));
        new CheckinRemindReceiver().onReceive(context, new Intent());
        CheckinRemindSettings.getInstance().saveAll(Collections.singletonList(reminder(true, otherDays, now)));
        new CheckinRemindReceiver().onReceive(context, new Intent());
        // Neither the reminder that is off nor the one for other days may post a notification.
        assertEquals(0, shadowOf(manager).size());

        CheckinRemindSettings.getInstance().saveAll(Collections.singletonList(reminder(true, today, now)));
        new CheckinRemindReceiver().onReceive(context, new Intent());
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The PendingIntent's saved intent shows which screen a tap opens and with which extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MobileCheckInActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("MS", opens.getStringExtra("mobileCheckInFrom"));
    }
}
