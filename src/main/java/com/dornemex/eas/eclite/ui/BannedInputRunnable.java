package com.dornemex.eas.eclite.ui;

import com.melvenix.android.util.KeyboardUtils;

/** Only managers speak in the group: the keyboard closes and the message box lets go the focus. */
class BannedInputRunnable implements Runnable {

    private final ChatActivity activity;

    BannedInputRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.hideKeyboard(activity);
        activity.inputEditText.clearFocus();
    }
}
