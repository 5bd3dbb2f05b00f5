/*
 * Each test runs ZdLockService under Robolectric, sends screen on and off broadcasts through the
 * application, and reads the application's queue of started activities to see whether the unlock
 * screen opened. The gesture password counts as set when "unlock_pattern" is in the "settings"
 * preferences and PreferenceUtils.setUnlockLocked(true) was called; the last test sets neither.
 * The service is actually run by building it from its start intent with create and startCommand.
 * The screen helper idles the main looper after each broadcast, so the receivers have run before
 * anything is asserted.
 */
package com.melvenix.android.unlockgesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ZdLockServiceTest {

    /**
     * Preferences, broadcasts and the queues of started services and activities all go through
     * this one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOnAfterScreenOffOpensTheUnlockScreen() {
        // commit writes at once, so the service sees the pattern when it is created.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("unlock_pattern", "159").commit();
        PreferenceUtils.setUnlockLocked(true);
        ZdLockService.startLockService(app);
        // startLockService only queues the start intent, which must name ZdLockService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ZdLockService.class.getName(), started.getComponent().getClassName());
        ServiceController<ZdLockService> service = Robolectric.buildService(ZdLockService.class, started).create().startCommand(0, 1);

        // The password was given: the screen coming on asks for nothing.
        screen(Intent.ACTION_SCREEN_ON);
        // A screen-on with no screen-off before it opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        screen(Intent.ACTION_SCREEN_OFF);
        // Off followed by on is the sequence that asks for the password.
        screen(Intent.ACTION_SCREEN_ON);
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
        // The activity is started from a service rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((unlock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once the service is gone its receivers are too.
        service.destroy();
        // After destroy the same broadcast must start nothing.
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theAppRunsTheServiceWhileTheGestureUnlockIsOn() {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("unlock_pattern", "159").commit();
        PreferenceUtils.setUnlockLocked(true);
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        Intent started = null;
        // Setting up the home screen may start several services; the loop drains all of them and
        // keeps the last intent that names ZdLockService.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (ZdLockService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        Robolectric.buildService(ZdLockService.class, started).create().startCommand(0, 1);
        // Drops whatever the home screen started, so the next activity read is the unlock screen.
        shadowOf(app).clearNextStartedActivities();
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The gesture unlock switched off: the app stops the service.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("unlock_pattern").commit();
        // Pausing and resuming makes the home screen look at the setting again; with the pattern
        // removed, it stops the service.
        home.pause().resume();
        assertEquals(ZdLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutAGesturePasswordTheScreenOpensNothing() {
        // Created with no start intent and no stored pattern.
        Robolectric.buildService(ZdLockService.class).create();
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
