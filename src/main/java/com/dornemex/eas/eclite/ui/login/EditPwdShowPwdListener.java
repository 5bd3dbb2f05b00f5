package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * The "show password" switch of the change-password screen: flips the stored pwd_show flag and
 * shows or hides the typed passwords to match.
 */
class EditPwdShowPwdListener implements View.OnClickListener {

    private final ECEditPwdActivity activity;

    EditPwdShowPwdListener(ECEditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShellPreferences prefs = ShellPreferences.getInstance();
        prefs.putBoolean("pwd_show", !prefs.getBoolean("pwd_show"));
        activity.updatePwdVisibility();
    }
}
