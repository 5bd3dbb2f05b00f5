package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The message box got the focus: the newest messages are shown above it. */
class InputFocusListener implements View.OnFocusChangeListener {

    private final ChatActivity activity;

    InputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scrollListToEnd();
        }
    }
}
