package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The change-password screen's submit button: sends the change once the three fields pass the
 * checks.
 */
class EditPwdNextListener implements View.OnClickListener {

    private final ECEditPwdActivity activity;

    EditPwdNextListener(ECEditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.submitPasswordChange();
        }
    }
}
