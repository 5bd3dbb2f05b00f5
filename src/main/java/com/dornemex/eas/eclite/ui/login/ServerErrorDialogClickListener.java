package com.dornemex.eas.eclite.ui.login;

import android.os.Handler;
import android.os.Message;

/**
 * The OK button of the register screen's dialog for a code that could not be sent: the phone
 * field keeps its number, with the cursor at its end, to send again.
 */
class ServerErrorDialogClickListener implements Handler.Callback {

    private final ECRegisterActivity activity;

    ServerErrorDialogClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.phoneInput.requestFocus();
        activity.phoneInput.setSelection(activity.phoneInput.getText().length());
        return true;
    }
}
