/*
 * Schedules an activity launch on the main looper after a delay. The runnable captures only the
 * application context and the target class, not the calling activity.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens a screen after a delay.
 */
public class FragmentNavigator {

    public static void navigateTo(final Activity from, final Class<? extends Activity> to, int delayMillis) {
        final android.content.Context app = from.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(app, to);
                // NEW_TASK is needed because the launch goes through the application context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                app.startActivity(intent);
            }
        }, delayMillis);
    }
}
