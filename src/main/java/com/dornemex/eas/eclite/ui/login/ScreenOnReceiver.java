package com.dornemex.eas.eclite.ui.login;

/**
 * A tap on the old-password field: focuses it and opens the keyboard, as NewPwdClickListener.
 */
class ScreenOnReceiver extends NewPwdClickListener {

    ScreenOnReceiver(ECEditPwdActivity activity) {
        super(activity);
    }
}
