/*
 * Hosts the accessibility-settings guide. On an intent with a nonzero extra_type it shows a bottom
 * cover window naming the app, opens the system accessibility settings and starts a
 * GuideController. Restart, the back or home key, and any event from AccessibilityManagerHub end
 * the guide, mostly by relaunching this activity with a kill action whose handling finishes it and
 * removes the cover. An accessibility_state_open action instead starts PermissionActivity. The
 * activity registers with the hub on create and unregisters on teardown.
 */
package com.galvonex.accessibilitysdk.coverView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.accessibilitysdk.R;
import com.galvonex.accessibilitysdk.coverViewManager.CoverWindow;
import com.galvonex.accessibilitysdk.guide.GuideController;

public class AccessibilityActivity extends BasePermissionActivity {
    /**
     * Hub registration uses PermissionActivity's canonical name as its key, not this class's name.
     */
    private static final String permissionActivityName = PermissionActivity.class.getCanonicalName();
    private WindowManager mWindowManager = null;
    CoverWindow coverWindow = null;
    private GuideController guideController = null;

    View mView = null;
    protected Activity mActivity = null;

    /**
     * Read from extra_debug on every handled intent and forwarded in the kill, open and
     * PermissionActivity intents.
     */
    private boolean debugEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCallback(permissionActivityName, this);
        mActivity = this;
        // Content is an empty layout; the visible guide is the cover window and the settings
        // screen.
        LinearLayout mLayout = new LinearLayout(this);
        mLayout.setGravity(Gravity.TOP);
        setContentView(mLayout);
        handleIntent(getIntent());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when this stopped activity comes back to the foreground, for example after leaving
        // the settings screen, and tears the guide down.
        finishGuide();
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
        unregisterCallback(permissionActivityName);
        super.onDestroy();
    }

    /**
     * The kill action is checked first, then the open action, then extra_type. An intent with no
     * extras leaves the action null and the type 0, so nothing happens. For example, extra_type=1
     * with no action shows the cover, opens settings and starts the guide.
     */
    private void handleIntent(Intent intent) {
        int accessibilityOpen = 0;
        String action = null;
        if (null != intent && null != intent.getExtras()) {
            action = intent.getStringExtra("extra_action");
            debugEnabled = intent.getBooleanExtra("extra_debug", false);
            accessibilityOpen = intent.getIntExtra("extra_type", 0);
        }

        if (isActionEqual(action, "kill_guide_permission_activity_task")) {
            finishGuide();
        } else if (isActionEqual(action, "accessibility_state_open")) {
            launchPermissionActivity(this);
        } else {
            if (accessibilityOpen != 0) {
                // The cover is created before settings are started. If settings cannot be started,
                // dismissGuide removes this cover again.
                showCoverView();
                openAccessibilitySettings();
                showGuide();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            // Sends the kill intent but still passes the key on to super.
            launchKillTask(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openAccessibilitySettings() {
        startAccessibilitySettings();
    }

    private void startAccessibilitySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no settings activity exists, the cover is removed, the callback is unregistered
            // and the activity finishes.
            dismissGuide();
        }
    }

    private void dismissGuide() {
        removeCoverView();
        unregisterCallback(permissionActivityName);
        finish();
    }

    private void showGuide() {
        // The controller is created once and reused by later intents. Its time-left callback ends
        // the guide whatever number of seconds it reports.
        if (null == guideController) {
            guideController = new GuideController(new GuideController.GuideListener() {
                @Override
                public void dismissGuideOnTimeLeft(int timeSecond) {
                    finishGuide();
                }
            });
        }
        guideController.show(this);
    }


    private void showCoverView() {
        // Drops any previous cover first, so repeated intents do not stack windows. The text is
        // filled with the app label from labelRes.
        removeCoverView();
        mView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.accessibility_coverwindow_layout,
                null);
        mView.findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuide();
            }
        });
        ((TextView) mView
                .findViewById(R.id.permission_text1))
                .setText(
                        getString(R.string.startup_permission_setting_cover, getString(getApplicationInfo().labelRes))
                );
        coverWindow = new CoverWindow(mView.getContext());
        coverWindow.setFocusable(false);
        // The cover is content-wide and full-height, anchored at the bottom with no offset.
        coverWindow.setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        coverWindow.setGravity(Gravity.BOTTOM, 0, 0);
        coverWindow.show(mView);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the kill intent that follows is handled by finishGuide.
        super.onBackPressed();
        launchKillTask(this);
    }

    /**
     * The intent reaches handleIntent through onCreate or onNewIntent, where the kill action calls
     * finishGuide. Failures to start are printed and swallowed.
     */
    public void launchKillTask(Context context) {
        try {
            Intent killIntent = new Intent();
            killIntent.putExtra("extra_action", "kill_guide_permission_activity_task");
            killIntent.putExtra("extra_debug", debugEnabled);
            killIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            killIntent.setClass(context, AccessibilityActivity.class);
            context.startActivity(killIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch as the kill intent, but the open action makes handleIntent start
     * PermissionActivity.
     */
    public void launchAccessibilityOpenedTask(Context context) {
        try {
            Intent openIntent = new Intent();
            openIntent.putExtra("extra_action", "accessibility_state_open");
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            openIntent.putExtra("extra_debug", debugEnabled);
            openIntent.setClass(context, AccessibilityActivity.class);
            context.startActivity(openIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchPermissionActivity(Context context) {
        try {
            Intent startIntent = new Intent(context, PermissionActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startIntent.putExtra("extra_debug", debugEnabled);
            context.startActivity(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish() only schedules the teardown, so the cover removal and unregister after it still
     * run.
     */
    private void finishGuide() {
        finish();
        removeCoverView();
        unregisterCallback(permissionActivityName);
    }

    /**
     * Every reference is nulled after it is released, so a second call does nothing. Both
     * onDestroy and the finish paths can call it.
     */
    final void removeCoverView() {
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

    @Override
    public void onReceiveEvent(Context context, Intent intent) {
        removeCoverView();
        launchKillTask(context);
    }

}
