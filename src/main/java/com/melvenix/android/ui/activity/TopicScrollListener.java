/*
 * Asks for the next page of a topic search when the list comes to rest with its last row visible.
 * It does so only when no local filter is on, text has been typed, and the footer is idle, so it
 * does not fire while a page is loading or after the list has ended.
 */
package com.melvenix.android.ui.activity;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/** At the end of a search's results, the next page is asked for. */
class TopicScrollListener implements AbsListView.OnScrollListener {

    private final GetTopicsTimelineActivity activity;

    TopicScrollListener(GetTopicsTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && !activity.isFiltering && activity.content != null && !activity.content.isEmpty()
                && activity.topicLoadingFooter.getState() == LoadMoreFooter.FooterState.Idle) {
            activity.page++;
            activity.searchTopics(activity.content);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
