package com.melvenix.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Start-up work of the timeline screens, and their notifications. */
public class InitHelper {

    private static final String CHANNEL = "timeline";

    /** Nothing is left to set up once the app has started. */
    public static void init() {
    }

    /** Shows a notification that opens the intent; autoCancel clears it when tapped. */
    public static void showNotification(NotificationManager manager, Context context, Intent intent, int icon,
                                        String text, boolean autoCancel) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentText(text).setAutoCancel(autoCancel)
                .setContentIntent(PendingIntent.getActivity(context, text.hashCode(), intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(text.hashCode(), builder.build());
    }
}
