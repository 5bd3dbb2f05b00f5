/*
 * Handles the action key of a search box: a search or Enter action with non-blank text passes the
 * trimmed keyword to the search screen.
 */
package com.melvenix.android.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key submits the keyword. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchTypeCommonActivity activity;

    SearchEditorActionListener(SearchTypeCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is reported for the Enter key; both actions are consumed even when the text is
        // blank, so nothing else acts on them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String query = v.getText().toString().trim();
            if (query.length() > 0) {
                activity.onQuerySubmitted(query);
            }
            return true;
        }
        return false;
    }
}
