/*
 * Both the search action and IME_NULL, which Android sends for an Enter key press, submit the
 * keyword, and returning true marks the event as handled. Other actions return false and get the
 * default handling.
 */
package com.melvenix.android.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key searches the keyword. */
class InputEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchConversationInputActivity activity;

    InputEditorActionListener(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
