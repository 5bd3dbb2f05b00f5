package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * A tap on the register screen's phone field closes the list of people, to type a number.
 */
class PhoneClickListener implements View.OnClickListener {

    private final ECRegisterActivity activity;

    PhoneClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginListLayout.setVisibility(View.GONE);
    }
}
