/*
 * Forwards the user to an auto-startup settings screen whose package and class come from
 * AutoStartupHelper's configuration. On a nonzero extra_type it checks that the component resolves
 * and is exported before starting it. If any check fails, it unregisters and finishes. A kill
 * action, a restart, the back or home key, and a home-key close-system-dialogs event end it. The
 * kill intent it sends targets ManualStartupActivity rather than this class.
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
import android.widget.LinearLayout;

import com.galvonex.accessibilitysdk.helper.AutoStartupHelper;

public class AutoStartupActivity extends BasePermissionActivity {
    /**
     * The key under which this activity registers with the hub.
     */
    private static final String activityClassName = AutoStartupActivity.class.getCanonicalName();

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
        super.onDestroy();
    }

    /**
     * A kill action wins over extra_type. Without extras the action is null and the type is 0, so
     * no settings screen opens.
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
                startAutoStartupSettings();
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

    private void startAutoStartupSettings() {
        // With no auto-startup config both values stay null, and startComponent sends the kill
        // intent.
        String pkg = null;
        String cls = null;
        if (AutoStartupHelper.hasAutoStartupConfig()) {
            pkg = AutoStartupHelper.getAutoStartupPackageName();
            cls = AutoStartupHelper.getAutoStartupClassName();
        }
        startComponent(pkg, cls);
    }

    private void startComponent(String pkg, String cls) {
        // An empty package or class sends the kill intent instead of starting anything.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            launchKillTask(this);
        } else {
            Intent intent = new Intent();
            intent.setClassName(pkg, cls);

            PackageManager pm = getPackageManager();
            // Null when nothing installed matches the package and class.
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
        // Unregisters before finishing, so hub events stop reaching this instance.
        unregisterCallback(activityClassName);
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        launchKillTask(this);
    }

    public static void launchKillTask(Context context) {
        try {
            Intent killIntent = new Intent();
            killIntent.putExtra("extra_action", "kill_guide_permission_activity_task");
            // NEW_TASK with CLEAR_TASK clears ManualStartupActivity's task before starting it.
            // Start failures are printed and swallowed.
            killIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            killIntent.setClass(context, ManualStartupActivity.class);
            context.startActivity(killIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivity() {
        finish();
        unregisterCallback(activityClassName);
    }

    // Home key pressed while the system dialogs close
    @Override
    public void onReceiveEvent(Context context, Intent intent) {
        // Only a close-system-dialogs broadcast whose reason extra equals homeKeyValue sends the
        // kill intent. All other events are ignored.
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                launchKillTask(context);
            }
        }
    }
}
