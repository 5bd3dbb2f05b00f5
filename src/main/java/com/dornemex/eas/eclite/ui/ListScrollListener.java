package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * The message list scrolled: it follows new messages again once its end shows, and then the
 * "new messages" badge hides.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    private final ChatActivity activity;

    ListScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.autoScroll = true;
            if (activity.unreadText != null) {
                activity.unreadText.setVisibility(View.GONE);
            }
        }
    }
}
