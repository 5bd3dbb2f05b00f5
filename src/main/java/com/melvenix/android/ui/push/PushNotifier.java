package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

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
}
