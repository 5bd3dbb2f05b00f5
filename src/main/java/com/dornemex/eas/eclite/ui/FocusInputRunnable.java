package com.dornemex.eas.eclite.ui;

/** Focuses the chat's message box, leaving the keyboard as it is. */
class FocusInputRunnable implements Runnable {

    private final ChatActivity activity;

    FocusInputRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputEditText.requestFocus();
    }
}
