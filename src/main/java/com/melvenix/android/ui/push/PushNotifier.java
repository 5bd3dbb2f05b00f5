package com.melvenix.android.ui.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

/**
 * The app's notifications in the status bar.
 */
public class PushNotifier {

    /** Removes the app's notifications, as the user is now looking at the app. */
    public static void clearNotifications() {
        NotificationManager manager = (NotificationManager) MelvenixApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Shows the text in the status bar under the app's name; tapping it opens the intent's
     * screen. sound is played with it.
     */
    public static void showNotification(Context context, int iconId, String text, Intent intent,
                                        Uri sound) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channel = "melvenix";
        NotificationChannel notificationChannel = new NotificationChannel(channel,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        manager.createNotificationChannel(notificationChannel);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, channel)
                .setSmallIcon(iconId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pending)
                .setSound(sound)
                .setAutoCancel(true)
                .build();
        manager.notify(iconId, notification);
    }
}
