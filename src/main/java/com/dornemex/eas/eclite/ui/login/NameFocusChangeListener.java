package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * Watches the login screen's name field: when it loses focus with a name other than the one last
 * tried, the cached session of that attempt is dropped.
 */
class NameFocusChangeListener implements View.OnFocusChangeListener {

    private final ECLoginActivity activity;

    NameFocusChangeListener(ECLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && activity.isInputChanged()) {
            activity.resetLoginState();
        }
    }
}
