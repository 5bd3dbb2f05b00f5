package com.dornemex.eas.eclite.ui.login;

import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.auth.AuthHelper;

/**
 * The name step's credentials were checked: signs in to the company, or tells why not.
 */
class UserNameAuthCallback implements AuthHelper.ATTcallBack {

    private final CreateEnterpriseUserNameActivity activity;

    UserNameAuthCallback(CreateEnterpriseUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void excute(boolean isSuccess, String msg, String pubKey, String content) {
        if (isSuccess) {
            activity.loginAfterCreate();
        } else {
            ToastHelper.show(activity, msg);
        }
    }
}
