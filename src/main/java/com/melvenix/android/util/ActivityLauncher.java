package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.ui.EContactApplication;

/**
 * Opens the app's screens.
 */
public class ActivityLauncher {

    /** Whether one of the app's screens is in the foreground. */
    public static boolean isInForeground(Context context) {
        return EContactApplication.isForeground();
    }

    public static void startWithBundle(Activity from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    /** Opens the screen as the new root of the task, closing the others. */
    public static void launch(Context from, Class<? extends Activity> to) {
        Intent intent = new Intent(from, to);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }

    /** Opens the screen over the current one. */
    public static void start(Activity from, Class<? extends Activity> to) {
        startWithBundle(from, to, null);
    }

    /** Opens the screen over the current one with the extras, as startWithBundle. */
    public static void start(Activity from, Class<? extends Activity> to, Bundle bundle) {
        startWithBundle(from, to, bundle);
    }
}
