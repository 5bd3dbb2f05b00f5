/*
 * Resets a search page to its state before any search.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

/** Empties the search box and the results; the tips show again. */
class ClearClickListener implements View.OnClickListener {

    private final SearchBaseFragment fragment;

    ClearClickListener(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEdit.setText("");
        // The keyword is nulled as well as the box emptied, so no earlier search text stays on the
        // page.
        fragment.keyword = null;
        fragment.resultAdapter.setItems(null);
        // The empty view is hidden because an emptied result list means no search was made, not
        // that nothing was found.
        fragment.mEmptyView.setVisibility(View.GONE);
        fragment.updateViewState(true);
    }
}
