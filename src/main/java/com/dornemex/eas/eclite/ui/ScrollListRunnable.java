/*
 * Holds a row position in the to-do list and, when run, selects that row in the activity's message
 * list so it is brought into view.
 */
package com.dornemex.eas.eclite.ui;

/** Scrolls the to-do list to the row. */
class ScrollListRunnable implements Runnable {

    private final ChatMsgTodoActivity activity;
    private final int position;

    ScrollListRunnable(ChatMsgTodoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.msgListView.setSelection(position);
    }
}
