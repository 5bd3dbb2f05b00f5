package com.melvenix.android.ui.activity;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of addresses when the list is scrolled to its end, unless one is loading or
 * all are shown.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final SelectLocationActivity activity;

    ScrollListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && activity.loadMoreFooter.getState() == LoadMoreFooter.FooterState.Idle
                && activity.selectedLocation != null) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
