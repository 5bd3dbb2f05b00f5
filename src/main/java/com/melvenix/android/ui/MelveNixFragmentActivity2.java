/*
 * Base activity that sets shared behaviour for each screen: portrait lock and hidden system UI at
 * creation, a right-to-left slide on the start overloads, and a left-to-right slide on finish
 * unless the activity is closing. From onResume to onPause it and its DialogEventListener are
 * registered on the event bus and page analytics run; onResume also applies the gesture unlock and
 * joins the dissolve-group listener list, which only onDestroy leaves. onStop checks whether the
 * app has gone to the background, and if so logs the lock event and navigates to StartActivity
 * after a configured delay. isClosing is set through ActivityCloseListener and suppresses the
 * finish slide.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.service.UserSession;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.FragmentNavigator;
import com.melvenix.android.ui.push.PushNotifier;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.unlockgesture.ZdLockService;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.SystemUiHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class MelveNixFragmentActivity2 extends AppCompatActivity implements
        ActivityCloseListener {

    protected String mClassName;

    protected boolean isShowSmartBar = false;

    DialogEventListener eventListener;
    protected Dialog dialog;

    public TitleBar mTitleBar;

    /**
     * When the given activity's layout has no titlebar view, nothing is set and mTitleBar stays
     * null; otherwise the bar becomes the support action bar and initTitleBar fills it in, so the
     * content view must already be set.
     */
    protected void bindTitleBar(Activity activity) {
        mTitleBar = (TitleBar) activity.findViewById(R.id.titlebar);
        if (mTitleBar != null) {

            setSupportActionBar(mTitleBar);

            initTitleBar();
        }
    }

    /**
     * Calls the superclass version rather than this class's two-argument override, then applies
     * the caller's enter and exit animations.
     */
    public void startActivityWithAnim(Intent intent, int requestCode, int in, int out) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(in, out);
    }

    /**
     * super.finish skips this class's finish override and its default slide, so only the given
     * animation pair applies.
     */
    public void finishWithAnim(int in, int out) {
        super.finish();
        overridePendingTransition(in, out);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These unregistrations match the registrations in onResume, so dialog events reach this
        // activity only while it is resumed.
        EventBus.unregister(this);
        EventBus.unregister(eventListener);
        Analytics.trackPageEnd(this);
        EContactApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.register(this);
        EventBus.register(eventListener);
        Analytics.trackPageStart(this);
        EContactApplication.activityResumed();
        PushNotifier.clearNotifications();
        StringUtils2.flushLogs();

        // Subclasses opt out of the gesture screen by overriding enableUnlock; the lock service
        // below is still started or stopped on each resume to follow the current preference.
        if (enableUnlock() && PreferenceUtils.isUnlockEnabled()
                && !PreferenceUtils.isUnlockLocked()) // 是否进入验证
            startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
        // The lock service asks for the gesture again when the screen comes back on.
        if (PreferenceUtils.isUnlockEnabled())
            ZdLockService.startLockService(this);
        else
            ZdLockService.stopLockService(this);

        /* 添加解散群组的接口 */
        addDissolveGroupInterface();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Analytics.flush();

        // This decides whether the stop means the whole app left the foreground; only then is the
        // lock event logged and StartActivity scheduled.
        boolean isAppForeground = ActivityLauncher.isInForeground(this);
        if (enableUnlock() && !isAppForeground) // 从前台转入后台
            StringUtils2.logEvent(StringUtils2.EVENT_LOCK_LEAVE);

        // only when the app is no longer in the foreground
        if (!isAppForeground) {
            FragmentNavigator.navigateTo(this, StartActivity.class,
                    (int) AppConfig2.getStopDelay());
        }

    }

    /**
     * Set by either ActivityCloseListener callback; once it is true, finish() applies no custom
     * transition.
     */
    public boolean isClosing = false;

    @Override
    public void finish() {
        super.finish();
        if (isClosing) {

        } else {
            overridePendingTransition(R.anim.left_to_right_in,
                    R.anim.left_to_right_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // isShowSmartBar must already be true when this runs, for example from a subclass field
        // initializer, to keep the system bars visible.
        if (!isShowSmartBar) {
            SystemUiHelper.hide(getWindow().getDecorView());
        }

        // The listener is created here, so onResume's registration depends on onCreate having run;
        // it keeps this activity so it can build dialogs on it.
        eventListener = new DialogEventListener(this);

        mClassName = getLocalClassName();
    }

    /**
     * 添加解散群组的监听
     */
    public void addDissolveGroupInterface() {
        // The activity joins the app-wide list only while the session has a current group id, and
        // the contains check stops repeated resumes from adding it twice.
        String currentGroupId = UserSession.getInstance().getCurrentGroupId();
        if (!StringUtils.isEmpty(currentGroupId)
                && !MelvenixApplication.dissolveGroupListeners.contains(this)) {
            MelvenixApplication.dissolveGroupListeners.add(this);
        }
    }

    /**
     * 移除解散群组的监听
     */
    public void removeDissolveGroupInterface() {
        MelvenixApplication.dissolveGroupListeners.remove(this);
    }

    /**
     * Gives the bar a back icon with no text, an empty title and left and right click handlers;
     * subclasses call this first and then change what they need.
     */
    protected void initTitleBar() {
        String backText = this.getString(R.string.nav_back);
        if (getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(
                        "BUNDLE_TITLEBAR_TITLE"))) {
        }

        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark,
                "");

        mTitleBar.setTopTitle("");

        mTitleBar.setTopLeftClickListener(new TitleBackClickListener(this));

        mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));

    }

    /**
     * Hook for subclasses: returning false skips both the gesture screen on resume and the
     * leave-event log on stop.
     */
    protected boolean enableUnlock() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeDissolveGroupInterface();
    }

    @Override
    public void closeRelatedActivity() {
        isClosing = true;
        finish();
    }

    @Override
    public void closeUnrelateActivity(String exceptId) {
        isClosing = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackStart(this);
    }

    /**
     * Receives DialogEvents while registered and keeps at most one event dialog on screen,
     * remembering the group id of the dialog it showed.
     */
    class DialogEventListener {

        MelveNixFragmentActivity2 activity;
        String pendingGroupId = "";

        public DialogEventListener(
                MelveNixFragmentActivity2 MelveNixFragmentActivity2) {
            this.activity = MelveNixFragmentActivity2;
        }

        @com.g.a.k
        public void onDialogEvent(DialogEvent event) {
            // Locks on the listener so events arriving together cannot interleave their reads and
            // writes of dialog and pendingGroupId.
            synchronized (this) {

                // Example: a dialog for group A is showing. An event for A dismisses it and clears
                // the id. An event for B with dialog info dismisses it, and once the old dialog no
                // longer reports showing, the block below creates B's dialog and records B. An
                // event for B without dialog info leaves A's dialog up.
                if (dialog != null && dialog.isShowing()) {
                    if (pendingGroupId.equals(event.getGroupId())) {
                        dialog.dismiss();
                        pendingGroupId = "";
                    } else if (event.getDialogInfo() != null) {
                        dialog.dismiss();
                        pendingGroupId = "";
                    }
                }

                if (event.getDialogInfo() != null
                        && (dialog == null || !dialog.isShowing())) {
                    dialog = event.createDialog(activity);
                    pendingGroupId = event.getGroupId();
                }
            }
        }

    }
}
