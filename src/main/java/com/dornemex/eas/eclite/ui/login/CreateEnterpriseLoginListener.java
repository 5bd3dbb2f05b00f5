package com.dornemex.eas.eclite.ui.login;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.android.util.LoginHelper;

/**
 * Signed in to the new company: opens its home screen and tells the other screens, which closes
 * the sign-in screens and this one.
 */
class CreateEnterpriseLoginListener implements LoginHelper.LoginListener {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseLoginListener(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        AppStateManager.getInstance().dismissProgress();
        ActivityLauncher.launch(activity, HomeMainFragmentActivity.class);
        activity.broadcastLoginSucceed();
    }

    @Override
    public void onLoginFailed(String error) {
        AppStateManager.getInstance().dismissProgress();
        activity.showToast(error);
    }
}
