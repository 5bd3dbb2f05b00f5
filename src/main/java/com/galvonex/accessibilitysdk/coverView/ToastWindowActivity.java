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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.galvonex.accessibilitysdk.helper.AutoStartupHelper;
import com.galvonex.accessibilitysdk.coverViewManager.CoverWindow;

/**
 * Guide screen for the toast-window setting. It works like ScreenLockActivity but adds no cover
 * before opening the target page.
 */
public class ToastWindowActivity extends BasePermissionActivity {
    private final static String className = ToastWindowActivity.class.getCanonicalName();

    private WindowManager mWindowManager = null;
    private CoverWindow coverWindow = null;
    private View mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the canonical class name; the same key is used to unregister.
        registerCallback(className, this);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.BOTTOM);
        setContentView(layout);
        handleIntent(getIntent());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning here after the setting page ends the guide.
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
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        String action = null;
        int type = 0;
        if (intent != null && intent.getExtras() != null) {
            action = intent.getStringExtra("extra_action");
            type = intent.getIntExtra("extra_type", 0);
        }
        // The kill action takes priority over extra_type. A missing bundle leaves type 0, which
        // launches nothing.
        if (isActionEqual(action, "kill_guide_permission_activity_task")) {
            finishGuide();
        } else {
            if (type != 0) {
                //跳转到授权指引页
                launchToastTarget();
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

    private void launchToastTarget() {
        String pkg = null;
        String cls = null;
        // Unsupported devices leave pkg and cls null, which closes the guide immediately.
        if (AutoStartupHelper.isDeviceSupported()) {
            pkg = AutoStartupHelper.getToastWindowPackageName();
            cls = AutoStartupHelper.getToastWindowClassName();
        }
        startToastTarget(pkg, cls);
    }

    private void startToastTarget(String pkg, String cls) {
        // A null or empty component closes the guide and stops here.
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
        // Any launch exception closes the guide instead of propagating.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            closeGuide();
        } catch (Exception ex) {
            closeGuide();
        }
    }

    private void closeGuide() {
        removeCoverViews();
        unregisterCallback(className);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        launchManualStartup(this);
    }

    /**
     * Static so it can be called from a broadcast context. NEW_TASK is needed for non-activity
     * contexts. Exceptions are printed and ignored.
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
        // Each branch clears its references, so repeated calls are no-ops.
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
        // Only the home-key reason of ACTION_CLOSE_SYSTEM_DIALOGS reacts here. Other reasons are
        // ignored.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                removeCoverViews();
                launchManualStartup(context);
            }
        }
    }
}
