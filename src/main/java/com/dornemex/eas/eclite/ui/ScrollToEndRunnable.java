/*
 * Selects the chat list's last row, at count minus one; with 40 rows it selects index 39.
 */
package com.dornemex.eas.eclite.ui;

/** Shows the newest message. */
class ScrollToEndRunnable implements Runnable {

    private final ChatActivity activity;

    ScrollToEndRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
    }
}
