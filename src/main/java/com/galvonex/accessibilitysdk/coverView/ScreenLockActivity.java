package com.galvonex.accessibilitysdk.coverView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galvonex.accessibilitysdk.res.IdRes;
import com.galvonex.accessibilitysdk.res.LayoutRes;
import com.galvonex.accessibilitysdk.res.ResString;
import com.galvonex.accessibilitysdk.helper.AutoStartupHelper;
import com.galvonex.accessibilitysdk.coverViewManager.CoverWindow;

/**
 * Guide screen for the screen-lock setting. It shows a hint window at the bottom of the display
 * and opens the device's setting page. It registers and unregisters callbacks under its canonical
 * class name.
 */
public class ScreenLockActivity extends BasePermissionActivity {
    private final static String className = ScreenLockActivity.class.getCanonicalName();

    private WindowManager mWindowManager = null;
    CoverWindow coverWindow = null;
    View mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCallback(className, this);
        // The content is an empty bottom-gravity layout. The visible hint lives in a separate
        // CoverWindow, not in this activity's view tree.
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.BOTTOM);
        setContentView(layout);
        handleIntent(getIntent());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped ends the guide: finish, remove the
        // cover, unregister.
        finishGuide();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest extras.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        removeCoverViews();
        unregisterCallback(className);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        String action = null;
        int type = 0;
        if (intent != null && intent.getExtras() != null) {
            action = intent.getStringExtra("extra_action");
            type = intent.getIntExtra("extra_type", 0);
        }

        // The kill action takes priority over extra_type. With no extras, type stays 0 and nothing
        // happens.
        if (isActionEqual(action, "kill_guide_permission_activity_task")) {
            finishGuide();
        } else {
            if (type != 0) {
                //增加封层
                showCoverWindow();

                //跳转到授权指引页
                launchPrimaryTarget();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            launchManualStartup(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void launchPrimaryTarget() {
        String pkg = null;
        String cls = null;
        // On unsupported devices pkg and cls stay null, so the guide closes at once.
        if (AutoStartupHelper.isDeviceSupported()) {
            pkg = AutoStartupHelper.getScreenLockPackageName();
            cls = AutoStartupHelper.getScreenLockClassName();
        }
        startTargetActivity(pkg, cls);
    }

    private void startTargetActivity(String pkg, String cls) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            closeGuide();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(pkg, cls);
        PackageManager pm = getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            closeGuide();
            return;
        }
        ActivityInfo activityInfo = intent.resolveActivityInfo(pm, intent.getFlags());
        if (activityInfo != null) {
            if (!activityInfo.exported) {
                closeGuide();
                return;
            }
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            closeGuide();
        } catch (Exception ex) {
            closeGuide();
        }
    }

    void closeGuide() {
        // Same end state as finishGuide, in a different order: cover removed, callback
        // unregistered, activity finished.
        removeCoverViews();
        unregisterCallback(className);
        finish();
    }

    private void showCoverWindow() {
        removeCoverViews();
        // Inflated from the application context. The view is shown through CoverWindow, not inside
        // this activity.
        mView = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes.screenlock_permission_coverwindow_layout, null);
        mView.findViewById(IdRes.permission_close).setOnClickListener(new CloseClickListener(this));
        ((TextView) mView.findViewById(IdRes.permission_text)).setText(
                getString(ResString.screenlock_permission_setting_cover, getString(getApplicationInfo().labelRes)));
        // Not focusable, content width, full height, anchored at the bottom.
        coverWindow = new CoverWindow(mView.getContext());
        coverWindow.setFocusable(false);
        coverWindow.setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        coverWindow.setGravity(Gravity.BOTTOM, 0, 0);
        coverWindow.showView(mView);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        launchManualStartup(this);
    }

    /**
     * Static so the broadcast path can pass any Context. NEW_TASK allows starting from a
     * non-activity context, and CLEAR_TASK clears the task being started. The extra carries the
     * same kill action handled in handleIntent. Failures are printed and swallowed.
     */
    public static void launchManualStartup(Context context) {
        try {
            Intent intent = new Intent();
            intent.putExtra("extra_action", "kill_guide_permission_activity_task");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, ManualStartupActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishGuide() {
        finish();
        removeCoverViews();
        unregisterCallback(className);
    }

    private void removeCoverViews() {
        // Every branch nulls mView, so a second call does nothing.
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
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A home press arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason homeKeyValue. The cover
        // is dropped and the manual startup page is opened.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                removeCoverViews();
                launchManualStartup(context);
            }
        }
    }
}
