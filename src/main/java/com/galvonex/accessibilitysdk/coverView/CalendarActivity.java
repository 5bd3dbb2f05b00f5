/*
 * Guides the user to a calendar permission settings screen taken from PermissionDirector's ROM
 * configuration. On a nonzero extra_type it shows a configurable cover window (position, icon
 * colour, text) and then starts the configured component, if it resolves and is exported. Restart,
 * a kill action, or a back, home or home-key close-system-dialogs event ends it and removes the
 * cover. Failed checks go through dismissActivity, which also removes the cover.
 */
package com.galvonex.accessibilitysdk.coverView;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.accessibilitysdk.R;
import com.galvonex.accessibilitysdk.coverViewManager.CoverWindow;
import com.galvonex.accessibilitysdk.permissionManager.PermissionDirector;

public class CalendarActivity extends BasePermissionActivity {
    /**
     * The key under which this activity registers with the hub.
     */
    private static final String activityClassName = CalendarActivity.class.getCanonicalName();
    private WindowManager mWindowManager = null;
    CoverWindow coverWindow = null;

    View mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCallback(activityClassName, this);
        LinearLayout mLayout = new LinearLayout(this);
        mLayout.setGravity(Gravity.TOP);
        setContentView(mLayout);
        handleIntent(getIntent());
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        finishActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        removeCoverView();
        unregisterCallback(activityClassName);
        super.onDestroy();
    }

    /**
     * A kill action wins over extra_type. Without extras nothing is shown or started.
     */
    private void handleIntent(Intent intent) {
        String action = null;
        int switchOpen = 0;
        if (null != intent && null != intent.getExtras()) {
            action = intent.getStringExtra("extra_action");
            switchOpen = intent.getIntExtra("extra_type", 0);
        }

        if (isActionEqual(action, "kill_guide_permission_activity_task")) {
            finishActivity();
        } else {
            if (switchOpen != 0) {
                // The cover goes up before the settings launch, so every failure in startComponent
                // has a cover to remove.
                showCoverView();
                startCalendarSettings();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            launchKillTask(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startCalendarSettings() {
        String pkg = null;
        String cls = null;
        // Package and class are read only when the director reports ROM config for id 7. Otherwise
        // both stay null and the activity dismisses itself.
        if (PermissionDirector.getInstance().hasPermissionRomConfig(7)) {
            pkg = PermissionDirector.getInstance().getCalendarPackageName();
            cls = PermissionDirector.getInstance().getCalendarClassName();
        }
        startComponent(pkg, cls);
    }


    private void startComponent(String pkg, String cls) {
        // Unlike the auto-startup screen, an empty package or class dismisses this activity
        // directly instead of sending a kill intent.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            dismissActivity();
        } else {
            Intent intent = new Intent();
            intent.setClassName(pkg, cls);

            PackageManager pm = getPackageManager();
            ComponentName component = intent.resolveActivity(pm);
            if (component == null) {
                dismissActivity();
                return;
            }

            ActivityInfo activityInfo = intent.resolveActivityInfo(pm, intent.getFlags());
            // Starting another app's non-exported activity throws SecurityException, so the
            // activity dismisses itself first.
            if (activityInfo != null && !activityInfo.exported) {
                dismissActivity();
                return;
            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                dismissActivity();
            } catch (Exception e) {
                dismissActivity();
            }
        }
    }

    private void dismissActivity() {
        // Removes the cover before finishing, since finish alone does not dismiss the CoverWindow.
        removeCoverView();
        unregisterCallback(activityClassName);
        finish();
    }


    private void showCoverView() {
        // Drops any previous cover so repeated intents do not stack windows. The icon, text and
        // gravity come from the helpers below.
        removeCoverView();
        mView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.startup_permission_coverwindow_layout,
                null);
        mView.findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActivity();
            }
        });
        ((ImageView) mView.findViewById(R.id.permission_open_icon))
                .setImageResource(getCoverImageResource());
        ((TextView) mView
                .findViewById(R.id.permission_text))
                .setText(
                        getCoverText()
                );
        coverWindow = new CoverWindow(mView.getContext());
        coverWindow.setFocusable(false);
        coverWindow.setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        int gravity = getCoverGravity();

        coverWindow.setGravity(gravity, 0, 0);
        coverWindow.show(mView);
    }

    private int getCoverGravity() {
        // Matching ignores case: "Center" gives CENTER, "top" gives TOP. Empty or any other value,
        // such as "left", keeps BOTTOM.
        int gravity = Gravity.BOTTOM;
        String calendarGravity = PermissionDirector.getInstance().getCalendarGravity();
        if (!TextUtils.isEmpty(calendarGravity)) {
            if (calendarGravity.equalsIgnoreCase("top")) {
                gravity = Gravity.TOP;
            } else if (calendarGravity.equalsIgnoreCase("center")) {
                gravity = Gravity.CENTER;
            }
        }
        return gravity;
    }

    private int getCoverImageResource() {
        // The initial value is overwritten on every branch. Only "blue", in any case, gives
        // guide_open_blue; empty, "green" and anything else give guide_open.
        int resourceId = R.drawable.guide_open_blue;
        String calendarImageView = PermissionDirector.getInstance().getCalendarImageView();
        if (TextUtils.isEmpty(calendarImageView)) {
            resourceId = R.drawable.guide_open;
        } else if (calendarImageView.equalsIgnoreCase("green")) {
            resourceId = R.drawable.guide_open;
        } else if (calendarImageView.equalsIgnoreCase("blue")) {
            resourceId = R.drawable.guide_open_blue;
        } else {
            resourceId = R.drawable.guide_open;
        }
        return resourceId;
    }

    private String getCoverText() {
        // Falls back to the resource string already formatted with the app label. Any "%s" left in
        // the text is then replaced everywhere, so "Allow %s" with label "Foo" becomes "Allow
        // Foo".
        String calendarText = PermissionDirector.getInstance().getCalendarText();
        if (TextUtils.isEmpty(calendarText)) {
            calendarText = getResources().getString(R.string.startup_permission_setting_cover, getString(getApplicationInfo().labelRes));
        }
        if (calendarText.contains("%s")) {
            calendarText = calendarText.replace("%s", getString(getApplicationInfo().labelRes));
        }
        return calendarText;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity; the kill intent then clears this activity's task.
        launchKillTask(this);
    }

    public static void launchKillTask(Context context) {
        try {
            Intent killIntent = new Intent();
            killIntent.putExtra("extra_action", "kill_guide_permission_activity_task");
            // NEW_TASK with CLEAR_TASK restarts this class in a cleared task, and handleIntent
            // then sees the kill action. Start failures are printed and swallowed.
            killIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            killIntent.setClass(context, CalendarActivity.class);
            context.startActivity(killIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivity() {
        // finish() only schedules the teardown, so the cover removal and unregister still run
        // after it.
        finish();
        removeCoverView();
        unregisterCallback(activityClassName);
    }

    private void removeCoverView() {
        // Every reference is nulled after it is released, so repeated calls from onDestroy and the
        // finish paths do nothing.
        if (null != mWindowManager) {
            if (null != mView) {
                mWindowManager.removeView(mView);
                mView = null;
            }
            mWindowManager = null;
        }
        if (null != coverWindow) {
            coverWindow.dismiss();
            coverWindow = null;
            mView = null;
        }
    }

    // Home key pressed while the system dialogs close
    @Override
    public void onReceiveEvent(Context context, Intent intent) {
        // Only a home-key close-system-dialogs event acts: it removes the cover at once, then
        // sends the kill intent.
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                removeCoverView();
                launchKillTask(context);
            }
        }
    }
}
