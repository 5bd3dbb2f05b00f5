package com.dornemex.eas.eclite.ui;

import com.melvenix.android.util.KeyboardUtils;

/** Focuses the chat's message box and opens the keyboard for it. */
class ShowKeyboardRunnable implements Runnable {

    private final ChatActivity activity;

    ShowKeyboardRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(activity, activity.inputEditText);
    }
}
