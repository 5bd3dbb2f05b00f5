package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The arrow beside the register screen's phone field opens the list of people who signed in on
 * this device, or closes it when it is open.
 */
class UserFooterClickListener implements View.OnClickListener {

    private final ECRegisterActivity activity;

    UserFooterClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean open = activity.loginListLayout.getVisibility() == View.VISIBLE;
        activity.loginListLayout.setVisibility(open ? View.GONE : View.VISIBLE);
    }
}
