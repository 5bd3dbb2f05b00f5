/*
 * Tests the reminder list with a local BackendServer and one signed-in account. On a fresh account
 * the list must show two default reminders, and the server, read back through serverReminders,
 * must hold two as well. The defaults start switched off, so CheckinRemindSettings does not remind
 * for them until a row's switch is tapped. Days change through MobileSignRepeatActivity, started
 * from a row's bottom part or after the add dialog, whose result code 1122 and RemindInfo are
 * passed back by hand. The second test adds a reminder one minute ahead and checks the list, the
 * repeating alarm aimed at CheckinRemindReceiver and the settings.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.dao.CheckinRemindSettings;
import com.zenleMex.checkin.model.RemindInfo;
import com.zenleMex.checkin.receiver.CheckinRemindReceiver;
import com.zenleMex.checkin.testing.Views;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

/**
 * Sign-in reminders on MobileSignReminderActivity: with none on the device or the server the two
 * default ones are added; a switch turns one on for the alarm, and the repeat screen
 * (MobileSignRepeatActivity) changes its days.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSignReminderActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Asks the server for the signed-in token's reminders and returns the list inside data; a
     * reply without data or list throws.
     */
    private static JSONArray serverReminders() throws Exception {
        return HttpSettings.post("attendance/get/clockin_new_remind.json",
                Collections.singletonMap("openToken", HttpSettings.openToken))
                .getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void defaultsAreAddedThenSwitchedOnAndRepeatedOnMoreDays() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileSignReminderActivity screen = Robolectric.buildActivity(MobileSignReminderActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_signremind);
        SignIn.waitFor(() -> list.getCount() == 2);
        // Row views come from the adapter with no recycled view, so each call builds a fresh view
        // from the current data; that is why later checks ask the adapter again instead of reusing
        // this one.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("08:30", ((TextView) first.findViewById(R.id.tv_remindtime)).getText().toString());
        assertEquals("Workdays", ((TextView) first.findViewById(R.id.tv_weekmark)).getText().toString());
        // The server's copy may lag behind the list, so its count is polled, and any failure while
        // fetching counts as not yet.
        SignIn.waitFor(() -> {
            try {
                return serverReminders().length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, serverReminders().length());
        // The first default starts switched off, so nothing reminds at Monday 08:30 yet.
        assertFalse(CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.MONDAY, "08:30"));

        // Switching row 0 on makes Monday 08:30 remind, while Saturday still does not, since the
        // default's days are workdays.
        first.findViewById(R.id.switch_signremid).performClick();
        SignIn.waitFor(() -> CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.MONDAY, "08:30"));
        assertTrue(CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.MONDAY, "08:30"));
        assertFalse(CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.SATURDAY, "08:30"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.signreminer_bottom).performClick();
        Intent repeat = SignIn.nextStarted(screen, MobileSignRepeatActivity.class);
        MobileSignRepeatActivity repeatScreen = Robolectric.buildActivity(MobileSignRepeatActivity.class, repeat).setup().get();
        // Tapping Saturday adds it to the days; the returned mask must be WORKDAYS with the 64 bit
        // also set.
        repeatScreen.findViewById(R.id.saturday_layout).performClick();
        Views.withText(repeatScreen.mTitleBar, "Done").performClick();
        assertEquals(1122, shadowOf(repeatScreen).getResultCode());
        RemindInfo saved = (RemindInfo) shadowOf(repeatScreen).getResultIntent().getSerializableExtra("signReminderresultInfo");
        assertEquals(RemindInfo.WORKDAYS | 64, saved.getRemindWeekDate());

        // The result is handed to the list screen by hand, which then updates the settings and the
        // row's day label.
        shadowOf(screen).receiveResult(repeat, 1122, shadowOf(repeatScreen).getResultIntent());
        SignIn.waitFor(() -> CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.SATURDAY, "08:30"));
        assertTrue(CheckinRemindSettings.getInstance().shouldRemind(true, Calendar.SATURDAY, "08:30"));
        assertEquals("Mon Tue Wed Thu Fri Sat", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_weekmark)).getText().toString());
    }

    @Test
    public void reminderAddedForAMinuteAheadIsListedAndSetsTheAlarm() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileSignReminderActivity screen = Robolectric.buildActivity(MobileSignReminderActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_signremind);
        SignIn.waitFor(() -> list.getCount() == 2);
        // The time is one minute from now, and day is read from that same moment, so the two still
        // agree when the minute crosses midnight; formatTime gives the string the row will show.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.MINUTE, 1);
        int day = ahead.get(Calendar.DAY_OF_WEEK);
        String time = screen.formatTime(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE));

        screen.findViewById(R.id.tv_addRemindInfo).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent repeat = SignIn.nextStarted(screen, MobileSignRepeatActivity.class);
        MobileSignRepeatActivity repeatScreen = Robolectric.buildActivity(MobileSignRepeatActivity.class, repeat).setup().get();
        // On Saturday or Sunday the matching day is tapped, so that the current day is among the
        // new reminder's days for the final check.
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            repeatScreen.findViewById(day == Calendar.SATURDAY ? R.id.saturday_layout : R.id.sunday_layout).performClick();
        }
        Views.withText(repeatScreen.mTitleBar, "Done").performClick();
        shadowOf(screen).receiveResult(repeat, 1122, shadowOf(repeatScreen).getResultIntent());

        // The two defaults plus the new one; the new row's index is not fixed, so all three rows
        // are scanned for its time.
        assertEquals(3, list.getCount());
        boolean listed = false;
        for (int i = 0; i < 3; i++) {
            listed |= time.equals(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.tv_remindtime)).getText().toString());
        }
        assertTrue(listed);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Keeps the alarm whose PendingIntent targets CheckinRemindReceiver; if none matches,
        // alarm stays null and the interval check below throws NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm each : shadowOf(screen.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fires = each.operation == null ? null : shadowOf(each.operation).getSavedIntent();
            if (fires != null && fires.getComponent() != null
                    && CheckinRemindReceiver.class.getName().equals(fires.getComponent().getClassName())) {
                alarm = each;
            }
        }
        // The receiver's alarm must repeat every 60,000 ms, that is, once a minute.
        assertEquals(60 * 1000, alarm.interval);
        SignIn.waitFor(() -> CheckinRemindSettings.getInstance().shouldRemind(true, day, time));
        assertTrue(CheckinRemindSettings.getInstance().shouldRemind(true, day, time));
    }
}
