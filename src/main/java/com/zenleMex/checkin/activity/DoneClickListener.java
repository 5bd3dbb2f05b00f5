package com.zenleMex.checkin.activity;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the location search's next page when the list is scrolled to its end, unless a page is
 * loading or all are shown.
 */
class DoneClickListener implements AbsListView.OnScrollListener {
    private final SearchLocationActivity activity;

    DoneClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && activity.loadingFooter.getState() == LoadMoreFooter.FooterState.Idle
                && !activity.locationList.isEmpty()) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
