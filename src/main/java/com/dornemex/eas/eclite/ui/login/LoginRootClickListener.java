package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * A tap on the login screen's background hides the soft keyboard.
 */
class LoginRootClickListener implements View.OnClickListener {

    private final ECLoginActivity activity;

    LoginRootClickListener(ECLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
