package com.dornemex.eas.eclite.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The register screen's handler on the main thread, which runs its delayed tasks while the
 * screen is open and drops them once it is closing.
 */
class RegisterHandler extends Handler {

    private final ECRegisterActivity activity;

    RegisterHandler(ECRegisterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
