package com.dornemex.eas.eclite.ui.login;

import android.os.Handler;
import android.os.Looper;

/**
 * The change-password screen's handler on the main thread, which runs its delayed tasks.
 */
class EditPwdHandler extends Handler {

    EditPwdHandler(ECEditPwdActivity activity) {
        super(Looper.getMainLooper());
    }
}
