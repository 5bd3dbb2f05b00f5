package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of a person.s topics when the list is scrolled to its end.
 */
class UserInfoTopicScrollListener implements AbsListView.OnScrollListener {

    private final UserInfoTopicFragment fragment;

    UserInfoTopicScrollListener(UserInfoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && fragment.footerView.getState() == LoadMoreFooter.FooterState.Idle) {
            fragment.pageIndex++;
            fragment.loadTopics(1);
        }
    }
}
