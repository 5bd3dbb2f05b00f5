package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads a list's next page when it is scrolled to its end while its footer is idle.
 */
abstract class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    /** The list's footer, whose state says whether more may be loaded now. */
    abstract LoadMoreFooter footer();

    /** Asks for the next page. */
    abstract void loadMore();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && footer().getState() == LoadMoreFooter.FooterState.Idle) {
            loadMore();
        }
    }
}
