package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The "n new messages" badge: the list goes to the first of them, and the badge hides. */
class UnreadClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    UnreadClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        int first = activity.messageAdapter.getCount() - activity.unreadCount;
        activity.messageListView.setSelection(Math.max(first, 0) + activity.messageListView.getHeaderViewsCount());
    }
}
