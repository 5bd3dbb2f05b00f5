package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The register screen's next button: checks the phone number and texts it the first code, as
 * the keyboard's Next action.
 */
class NextButtonClickListener implements View.OnClickListener {

    private final ECRegisterActivity activity;

    NextButtonClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPhone();
    }
}
