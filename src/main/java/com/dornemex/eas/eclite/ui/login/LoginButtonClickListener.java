package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The login screen's submit button: like the keyboard's Go action, drops the cached session when
 * the name or password changed since the last attempt, then logs in.
 */
class LoginButtonClickListener implements View.OnClickListener {

    private final ECLoginActivity activity;

    LoginButtonClickListener(ECLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isInputChanged()) {
            activity.resetLoginState();
        }
        activity.doLogin();
    }
}
