package com.galvonex.accessibilitysdk.coverView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.accessibilitysdk.AccessibilityManagerHub;
import com.galvonex.accessibilitysdk.R;
import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityBean;
import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityTask;
import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityTaskPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The guide covers standing over the screen now. */
    private List<View> covers() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> covers = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.permission_close) != null) {
                covers.add(v);
            }
        }
        return covers;
    }

    private static Intent open(Class<? extends Activity> guide) {
        return new Intent(RuntimeEnvironment.getApplication(), guide).putExtra("extra_type", 1);
    }

    /** Lets the settings page at the component open on this device. */
    private void installSettingsPage(String cls) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", cls)).exported = true;
    }

    private void pressHome() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accessibilityGuideStandsOverTheSettingsUntilTheUserComesBack() {
        ActivityController<AccessibilityActivity> guide =
                Robolectric.buildActivity(AccessibilityActivity.class, open(AccessibilityActivity.class)).setup();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(guide.get()).getNextStartedActivity().getAction());
        assertEquals(1, covers().size());
        assertEquals("Find Melvenix in the list and switch it on",
                ((TextView) covers().get(0).findViewById(R.id.permission_text1)).getText().toString());

        guide.pause().stop().restart();
        assertTrue(guide.get().isFinishing());
        assertTrue(covers().isEmpty());
    }

    @Test
    public void homeKeyOnTheAutoStartPageClosesTheGuide() {
        installSettingsPage(Pages.AUTO_START);
        ActivityController<AutoStartupActivity> guide =
                Robolectric.buildActivity(AutoStartupActivity.class, open(AutoStartupActivity.class)).setup();
        Intent page = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(Pages.AUTO_START, page.getComponent().getClassName());
        assertFalse(guide.get().isFinishing());

        // Closing the recent-apps list is no Home press.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        pressHome();
        Intent kill = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualStartupActivity.class.getName(), kill.getComponent().getClassName());
        assertEquals("kill_guide_permission_activity_task", kill.getStringExtra("extra_action"));
        assertTrue(Robolectric.buildActivity(ManualStartupActivity.class, kill).setup().get().isFinishing());
        guide.pause().stop().restart();
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void calendarGuideShowsItsCoverAndClosesWhenThePageIsMissing() {
        // No page on this device: the guide goes at once and hears no more Home presses.
        shadowOf(app).checkActivities(true);
        CalendarActivity missing = Robolectric.buildActivity(CalendarActivity.class, open(CalendarActivity.class)).setup().get();
        assertTrue(missing.isFinishing());
        assertTrue(covers().isEmpty());
        pressHome();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).checkActivities(false);

        installSettingsPage(Pages.AUTO_START);
        ActivityController<CalendarActivity> guide =
                Robolectric.buildActivity(CalendarActivity.class, open(CalendarActivity.class)).setup();
        assertEquals(Pages.AUTO_START, shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        View cover = covers().get(0);
        assertEquals("Find Melvenix in the list and switch it on",
                ((TextView) cover.findViewById(R.id.permission_text)).getText().toString());
        assertEquals(R.drawable.guide_open, shadowOf(((ImageView) cover.findViewById(R.id.permission_open_icon)).getDrawable()).getCreatedFromResId());
        cover.findViewById(R.id.permission_close).performClick();
        assertTrue(guide.get().isFinishing());
        assertTrue(covers().isEmpty());
    }

    @Test
    public void screenLockAndToastGuidesLeaveOnBackAndOnTheKillIntent() {
        installSettingsPage(Pages.SCREEN_LOCK);
        ActivityController<ScreenLockActivity> lock =
                Robolectric.buildActivity(ScreenLockActivity.class, open(ScreenLockActivity.class)).setup();
        assertEquals(Pages.SCREEN_LOCK, shadowOf(lock.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Let Melvenix show on the lock screen",
                ((TextView) covers().get(0).findViewById(R.id.permission_text)).getText().toString());
        // Home reaches this guide too, through its onReceive: the cover goes at once.
        pressHome();
        assertTrue(covers().isEmpty());
        assertEquals(ManualStartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lock.get().onBackPressed();
        assertEquals(ManualStartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lock.newIntent(new Intent().putExtra("extra_action", "KILL_guide_permission_activity_task"));
        assertTrue(lock.get().isFinishing());

        // Without its settings page the toast-window guide closes at once.
        ToastWindowActivity toast = Robolectric.buildActivity(ToastWindowActivity.class, open(ToastWindowActivity.class)).setup().get();
        assertTrue(toast.isFinishing());
    }

    @Test
    public void queuedTasksRunInOrder() {
        List<AccessibilityBean.Step> steps = new Gson().fromJson(
                "[{\"find_node\":[{\"find_text\":\"Melvenix\",\"click_type\":\"click\"},{\"find_text\":\"Allow\",\"finish_flag\":\"1\"}]},{},"
                        + "{\"find_node\":[{\"find_text\":\"OK\"}]}]",
                new TypeToken<List<AccessibilityBean.Step>>() { }.getType());
        AccessibilityTask first = new AccessibilityTask.Builder().setPermissionPackageName("com.android.settings")
                .setPermissionActivityName(Pages.AUTO_START).setPermissionStep(steps).build();
        AccessibilityTask second = new AccessibilityTask.Builder().setPermissionPackageName("com.android.settings")
                .setPermissionActivityName(Pages.SCREEN_LOCK).build();
        // The step without nodes is left out.
        assertEquals("Allow", first.getCurrentStep().stepChildren.get(1).findText);
        first.getCurrentStep().finish = true;
        assertEquals("OK", first.getCurrentStep().stepChildren.get(0).findText);

        AccessibilityTaskPool pool = AccessibilityManagerHub.getInstance().getTaskPool();
        while (pool.getTopAccessibilityTask() != null) {
            pool.delTopAccessibilityTask();
        }
        pool.addAccessibilityTask(first);
        pool.addAccessibilityTask(second);

        // Accessibility turned on: the guide hands over to the task runner.
        AccessibilityActivity guide = Robolectric.buildActivity(AccessibilityActivity.class,
                new Intent().putExtra("extra_action", "accessibility_state_open")).setup().get();
        Intent runner = shadowOf(guide).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), runner.getComponent().getClassName());

        ActivityController<PermissionActivity> tasks = Robolectric.buildActivity(PermissionActivity.class, runner).setup();
        assertEquals(Pages.AUTO_START, shadowOf(tasks.get()).getNextStartedActivity().getComponent().getClassName());
        tasks.pause().stop().restart();
        assertNull(first.getCurrentStep());
        assertEquals(Pages.SCREEN_LOCK, shadowOf(tasks.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tasks.get().isFinishing());
        tasks.pause().stop().restart();
        assertTrue(tasks.get().isFinishing());
        assertEquals(0, pool.getAccessibilityTaskSize());
        guide.onNewIntent(new Intent().putExtra("extra_action", "kill_guide_permission_activity_task"));
        assertTrue(guide.isFinishing());
    }

    /** The stock settings pages the guides open. */
    static final class Pages {
        static final String AUTO_START = "com.android.settings.Settings$ManageApplicationsActivity";
        static final String SCREEN_LOCK = "com.android.settings.Settings$SecuritySettingsActivity";
    }
}
