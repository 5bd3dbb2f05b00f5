package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of all colleagues when the list is scrolled to its end.
 */
class ColleagueAllScrollListener extends LoadMoreScrollListener {

    private final ColleagueAllFragmentActivity activity;

    ColleagueAllScrollListener(ColleagueAllFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    LoadMoreFooter footer() {
        return activity.loadingFooter;
    }

    @Override
    void loadMore() {
        activity.pageIndex++;
        activity.loadPage(activity.pageIndex, 1);
    }
}
