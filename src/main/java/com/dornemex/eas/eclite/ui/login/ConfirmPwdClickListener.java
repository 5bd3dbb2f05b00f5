package com.dornemex.eas.eclite.ui.login;

/**
 * A tap on the confirm-password field: focuses it and opens the keyboard, as NewPwdClickListener.
 */
class ConfirmPwdClickListener extends NewPwdClickListener {

    ConfirmPwdClickListener(ECEditPwdActivity activity) {
        super(activity);
    }
}
