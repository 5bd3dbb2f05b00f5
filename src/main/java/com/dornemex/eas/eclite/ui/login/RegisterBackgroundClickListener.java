package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * A tap on the register screen's background hides the soft keyboard, as RegisterRootClickListener,
 * and closes the list of people.
 */
class RegisterBackgroundClickListener extends RegisterRootClickListener {

    RegisterBackgroundClickListener(ECRegisterActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.loginListLayout.setVisibility(View.GONE);
    }
}
