package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of a person's timeline when the list is scrolled to its end.
 */
class UserInfoTimelineScrollListener extends LoadMoreScrollListener {

    private final UserInfoTimelineFragment fragment;

    UserInfoTimelineScrollListener(UserInfoTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    LoadMoreFooter footer() {
        return fragment.footerView;
    }

    @Override
    void loadMore() {
        if (!fragment.loadingFlag) {
            fragment.loadNextPage();
        }
    }
}
