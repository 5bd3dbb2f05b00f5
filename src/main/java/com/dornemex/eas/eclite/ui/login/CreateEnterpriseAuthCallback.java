package com.dornemex.eas.eclite.ui.login;

import com.dornemex.emp.auth.AuthHelper;
import com.melvenix.android.util.AppStateManager;

/**
 * The credentials for the new company were checked: signs in to it, or tells why not.
 */
class CreateEnterpriseAuthCallback implements AuthHelper.ATTcallBack {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseAuthCallback(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void excute(boolean isSuccess, String msg, String pubKey, String content) {
        if (isSuccess) {
            activity.loginAfterCreate();
        } else {
            AppStateManager.getInstance().dismissProgress();
            activity.showToast(msg);
        }
    }
}
