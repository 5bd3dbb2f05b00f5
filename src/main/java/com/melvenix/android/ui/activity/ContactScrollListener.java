/*
 * Watches the contact list's scrolling and asks the screen for another search page. requestedPage
 * remembers the page last asked for.
 */
package com.melvenix.android.ui.activity;

import android.widget.AbsListView;

/** Reaching the end of a search's results loads its next page (once per page). */
class ContactScrollListener implements AbsListView.OnScrollListener {

    private final GetContactListActivity activity;
    private int requestedPage = 1;

    ContactScrollListener(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // page rises past requestedPage only after a full page arrives, so e.g. page 3 is asked
        // for once; a reset to page 1 lets later pages load again.
        if (activity.page > requestedPage && first + visible >= total && total > 0
                && activity.searchEdit.getText().length() > 0) {
            requestedPage = activity.page;
            activity.searchContacts();
        } else if (activity.page == 1) {
            requestedPage = 1;
        }
    }
}
