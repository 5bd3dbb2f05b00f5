/*
 * A broadcast receiver that formats the current time as zero-padded "HH:mm" and asks
 * CheckinRemindSettings whether a check-in reminder is due for that time and a calendar field of
 * the current date. If one is due, it shows a notification whose intent opens
 * MobileCheckInActivity with the extra "mobileCheckInFrom" set to "MS". cancelAlarm removes the
 * alarm registered with an equivalent broadcast PendingIntent for this receiver.
 */
package com.zenleMex.checkin.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.remind.CheckinRemindSettings;
import com.melvenix.android.ui.push.PushNotifier;
import com.melvenix.client.R;

import java.util.Calendar;

public class CheckinRemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar c = Calendar.getInstance();
        String curTime = formatTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        CheckinRemindSettings setRemind = CheckinRemindSettings.getInstance();
        String str = curTime;
        // The Calendar field read here is passed through to the settings check unchanged.
        if (setRemind.shouldRemind(true, c.get(7), str)) {
            Intent checkInIntent = new Intent(context, MobileCheckInActivity.class);
            checkInIntent.setFlags(67108864);
            checkInIntent.addFlags(268435456);
            checkInIntent.putExtra("mobileCheckInFrom", "MS");
            // The notification's URI is built from the android.resource scheme, the package name
            // and a fixed resource id.
            PushNotifier.showNotification(context, R.drawable.notify_sign_large_icon, context.getString(R.string.mobileSign_startWork_hint), checkInIntent, Uri.parse("android.resource://" + context.getPackageName() + "/2131165189"));
        }
    }

    /**
     * Pads both parts to two digits: hour 9 and minute 5 give "09:05", and hour 14 and minute 30
     * give "14:30".
     */
    private String formatTime(int hour, int minute) {
        String str;
        StringBuilder append = new StringBuilder().append(hour < 10 ? "0" + hour : String.valueOf(hour)).append(":");
        if (minute < 10) {
            str = "0" + minute;
        } else {
            str = String.valueOf(minute);
        }
        return append.append(str).toString();
    }

    /**
     * The cancellation matches only an alarm set with an equal PendingIntent, meaning request code
     * 0 and an intent aimed at this receiver.
     */
    public static void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, CheckinRemindReceiver.class), 0));
    }
}
