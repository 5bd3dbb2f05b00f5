/*
 * Starts loading an older page of public account history when scrolling stops with the first row
 * in view.
 */
package com.dornemex.eas.eclite.ui;

import android.widget.AbsListView;

/** Scrolling to the top of the history loads the page before it. */
class HistoryScrollListener implements AbsListView.OnScrollListener {

    private final PublicAccountHistoryActivity activity;

    HistoryScrollListener(PublicAccountHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // compareAndSet lets only one load start at a time; loading turns false again when the
        // history callback finishes, and noMoreData stops requests after a short page.
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
                && !activity.noMoreData && activity.loading.compareAndSet(false, true)) {
            activity.loadHistory();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
