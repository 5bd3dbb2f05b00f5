package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of a person's timeline when the list is scrolled to its end.
 */
class UserInfoTimelineScrollListener implements AbsListView.OnScrollListener {

    private final UserInfoTimelineFragment fragment;

    UserInfoTimelineScrollListener(UserInfoTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && fragment.footerView.getState() == LoadMoreFooter.FooterState.Idle && !fragment.loadingFlag) {
            fragment.loadNextPage();
        }
    }
}
