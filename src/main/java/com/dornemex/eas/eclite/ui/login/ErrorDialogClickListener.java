package com.dornemex.eas.eclite.ui.login;

import android.os.Handler;
import android.os.Message;

/**
 * The OK button of the register screen's refusal dialog: the phone number is selected, to be
 * typed again.
 */
class ErrorDialogClickListener implements Handler.Callback {

    private final ECRegisterActivity activity;

    ErrorDialogClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.phoneInput.requestFocus();
        activity.phoneInput.selectAll();
        return true;
    }
}
