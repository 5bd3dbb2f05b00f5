/*
 * Attached to the search box; it reacts to the search action and to IME_NULL, and ignores other
 * actions.
 */
package com.melvenix.android.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key: the typed keyword is searched, in place of what was shown. */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final SearchBaseFragment fragment;

    EditorActionListener(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL) {
            // Returning false lets the box handle other actions as usual.
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (keyword.length() == 0) {
            // A blank keyword consumes the key but searches nothing.
            return true;
        }
        fragment.keyword = keyword;
        // Old results and both display caches are cleared before the new search, so earlier
        // matches don't show while it runs.
        fragment.resultAdapter.setItems(null);
        fragment.contactDisplayResults = fragment.groupDisplayResults = null;
        fragment.mEmptyView.setVisibility(View.GONE);
        fragment.updateViewState(false);
        fragment.onKeywordSearch(keyword);
        return true;
    }
}
