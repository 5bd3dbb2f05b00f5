package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for the register screen's phone field once the screen is laid out.
 */
class InitDelayRunnable implements Runnable {

    private final ECRegisterActivity activity;

    InitDelayRunnable(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(activity.phoneInput, 0);
        }
    }
}
