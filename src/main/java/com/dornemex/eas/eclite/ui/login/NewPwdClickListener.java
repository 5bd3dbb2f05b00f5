package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on a password field of the change-password screen focuses it and opens the soft keyboard
 * on it.
 */
class NewPwdClickListener implements View.OnClickListener {

    final ECEditPwdActivity activity;

    NewPwdClickListener(ECEditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(v, 0);
        }
    }
}
