package com.dornemex.eas.eclite.ui;

/** Asks for the newest page of messages. */
class RequestMessagesRunnable implements Runnable {

    private final ChatActivity activity;

    RequestMessagesRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadNewerMessages();
    }
}
