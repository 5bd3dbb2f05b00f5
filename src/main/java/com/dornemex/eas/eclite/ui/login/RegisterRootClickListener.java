package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the register screen's background hides the soft keyboard.
 */
class RegisterRootClickListener implements View.OnClickListener {

    final ECRegisterActivity activity;

    RegisterRootClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no keyboard to hide.
        if (manager != null && focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
