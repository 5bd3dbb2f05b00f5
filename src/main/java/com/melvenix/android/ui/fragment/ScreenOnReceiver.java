package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of the colleagues found when the list is scrolled to its end.
 */
class ScreenOnReceiver extends LoadMoreScrollListener {

    private final ColleagueSearchFragmentActivity activity;

    ScreenOnReceiver(ColleagueSearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    LoadMoreFooter footer() {
        return activity.loadingFooter;
    }

    @Override
    void loadMore() {
        activity.pageIndex++;
        activity.searchPage(activity.pageIndex, 1);
    }
}
