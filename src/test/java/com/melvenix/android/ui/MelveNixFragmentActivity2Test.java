/*
 * Checks three lifecycle behaviours of HomeMainFragmentActivity, each on a fresh
 * ActivityController. DialogEvents posted on EventBus are applied only while the screen is
 * resumed. A saved unlock pattern sends the screen to UnlockGesturePasswordActivity until that
 * pattern is entered. Leaving the foreground leads to StartActivity.
 */
package com.melvenix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MelveNixFragmentActivity2Test {

    @Test
    public void dialogEventsReachTheScreenOnlyWhileResumed() {
        ActivityController<HomeMainFragmentActivity> home =
                Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        Dialog first = new Dialog(home.get());
        EventBus.post(new DialogEvent(first, "g1"));
        assertTrue(first.isShowing());
        // The screen keeps the dialog it showed in its dialog field, which the later checks read.
        assertSame(first, home.get().dialog);

        // A later event for the same group closes the dialog.
        EventBus.post(new DialogEvent(null, "g1"));
        assertFalse(first.isShowing());

        // While paused the screen ignores events, so the field still holds the first dialog after
        // the g2 event.
        home.pause();
        Dialog second = new Dialog(home.get());
        EventBus.post(new DialogEvent(second, "g2"));
        assertSame(first, home.get().dialog);
    }

    @Test
    public void gestureUnlockIsAskedOnResumeUntilGiven() {
        // A pattern saved under unlock_pattern makes the home screen ask for the gesture. commit
        // writes it before setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("unlock_pattern", "1235").commit();
        ActivityController<HomeMainFragmentActivity> home =
                Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());

        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        ((android.widget.EditText) unlock.findViewById(com.melvenix.client.R.id.gesture_pattern)).setText("1235");
        unlock.findViewById(com.melvenix.client.R.id.gesture_confirm).performClick();
        assertTrue(unlock.isFinishing());

        // After the unlock, a later resume starts no activity.
        home.pause().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.pause();
    }

    @Test
    public void leavingTheForegroundReturnsToStart() {
        ActivityController<HomeMainFragmentActivity> home =
                Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        home.pause().stop();
        // The return to start comes after a delay, so the main looper is advanced one second. The
        // intent is then read from the application's queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
