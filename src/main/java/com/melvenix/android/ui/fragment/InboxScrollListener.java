/*
 * When scrolling stops with the last row in view, asks the inbox fragment to load more from
 * endStatusId. This happens only while the footer is idle, no refresh is running and the adapter
 * has rows.
 */
package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/** Scrolling the inbox to its end loads the page before its oldest entry. */
class InboxScrollListener implements AbsListView.OnScrollListener {

    /** InboxFragment's load-more mode. */
    private static final int MODE_LOAD_MORE = 1;

    private final InboxFragment fragment;

    InboxScrollListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount - 1 is the list's last row, footer included, so the footer itself must be on
        // screen.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && fragment.footerView.getState() == LoadMoreFooter.FooterState.Idle
                && !fragment.pullToRefreshLayout.isRefreshing()
                && fragment.adapter.getCount() > 0) {
            fragment.loadData(MODE_LOAD_MORE, fragment.endStatusId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
