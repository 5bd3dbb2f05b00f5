package com.melvenix.android.ui;

import android.support.v7.widget.RecyclerView;

import com.melvenix.android.util.KeyboardUtils;

/** Scrolling the results puts the keyboard away, so they show in full. */
class SearchScrollListener extends RecyclerView.OnScrollListener {

    private final SearchTypeCommonActivity activity;

    SearchScrollListener(SearchTypeCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            KeyboardUtils.hide(activity);
        }
    }
}
