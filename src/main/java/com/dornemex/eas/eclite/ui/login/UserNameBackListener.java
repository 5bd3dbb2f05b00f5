/*
 * A click listener whose tap only finishes the name step screen.
 */
package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The name step's back button: leaves the step.
 */
class UserNameBackListener implements View.OnClickListener {

    private final CreateEnterpriseUserNameActivity activity;

    UserNameBackListener(CreateEnterpriseUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
