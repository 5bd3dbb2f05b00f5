package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

import com.melvenix.android.util.AppStateManager;

/**
 * The button of the dialog that tells a switch failed: goes back to the home screen of the
 * account still signed in.
 */
class LoginCallback implements DialogInterface.OnClickListener {

    private final SwitchTeamAccountActivity teamActivity;
    private final WorkCircleActivity workCircleActivity;

    LoginCallback(SwitchTeamAccountActivity activity) {
        teamActivity = activity;
        workCircleActivity = null;
    }

    LoginCallback(WorkCircleActivity activity) {
        teamActivity = null;
        workCircleActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppStateManager.getInstance().dismissProgress();
        if (teamActivity != null) {
            teamActivity.startHomeAfterSwitch();
        } else {
            workCircleActivity.goToHomeAfterSwitch();
        }
    }
}
