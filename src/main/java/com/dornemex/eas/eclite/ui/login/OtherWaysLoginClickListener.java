package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.melvenix.android.util.ActivityLauncher;

/**
 * The register screen's link to the other ways of signing in: opens the login screen, where an
 * account signs in with name and password.
 */
class OtherWaysLoginClickListener implements View.OnClickListener {

    private final ECRegisterActivity activity;

    OtherWaysLoginClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.start(activity, ECLoginActivity.class);
    }
}
