package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of all colleagues when the list is scrolled to its end.
 */
class ColleagueAllScrollListener implements AbsListView.OnScrollListener {

    private final ColleagueAllFragmentActivity activity;

    ColleagueAllScrollListener(ColleagueAllFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.loadingFooter.getState() == LoadMoreFooter.FooterState.Idle) {
            activity.pageIndex++;
            activity.loadPage(activity.pageIndex, 1);
        }
    }
}
