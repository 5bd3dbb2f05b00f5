package com.dornemex.eas.eclite.ui;

/** Redraws the messages, and shows the newest when the list was at its end. */
class RefreshListRunnable implements Runnable {

    private final ChatActivity activity;

    RefreshListRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageAdapter.notifyDataSetChanged();
        if (activity.autoScroll) {
            activity.scrollListToEnd();
        }
    }
}
