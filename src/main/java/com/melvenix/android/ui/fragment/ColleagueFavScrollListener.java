/*
 * Hides the favourites' letter hint as soon as the list starts moving.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling the favourites hides the letter the alphabet bar showed.
 */
class ColleagueFavScrollListener implements AbsListView.OnScrollListener {

    private final ColleagueFavFragmentActivity activity;

    ColleagueFavScrollListener(ColleagueFavFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both finger scrolling and flinging hide the hint; becoming idle leaves it as it is.
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.alphabetHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
