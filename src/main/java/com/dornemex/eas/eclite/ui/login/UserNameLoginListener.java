package com.dornemex.eas.eclite.ui.login;

import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.LoginHelper;

/**
 * Signed in to the company from the name step: closes an older home screen, opens the new one
 * and tells the other screens, which closes the sign-in screens and this one.
 */
class UserNameLoginListener implements LoginHelper.LoginListener {

    private final CreateEnterpriseUserNameActivity activity;

    UserNameLoginListener(CreateEnterpriseUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.handler.obtainMessage(UserNameHandler.MSG_HIDE_PROGRESS).sendToTarget();
        activity.broadcastHomeFinish();
        ActivityLauncher.launch(activity, HomeMainFragmentActivity.class);
        activity.broadcastLoginSucceed();
    }

    @Override
    public void onLoginFailed(String error) {
        activity.handler.obtainMessage(UserNameHandler.MSG_HIDE_PROGRESS).sendToTarget();
        ToastHelper.show(activity, error);
    }
}
