package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of a person's topics when the list is scrolled to its end.
 */
class UserInfoTopicScrollListener extends LoadMoreScrollListener {

    private final UserInfoTopicFragment fragment;

    UserInfoTopicScrollListener(UserInfoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    LoadMoreFooter footer() {
        return fragment.footerView;
    }

    @Override
    void loadMore() {
        fragment.pageIndex++;
        fragment.loadTopics(1);
    }
}
