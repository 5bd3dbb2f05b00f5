/*
 * Only afterTextChanged acts. When the box becomes empty, the result list is set to null and the
 * adapter is cleared. Non-empty text changes nothing here.
 */
package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** An emptied keyword clears the results, so a new search starts afresh. */
class InputKeywordWatcher implements TextWatcher {

    private final SearchConversationInputActivity activity;

    InputKeywordWatcher(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.list = null;
            activity.messageAdapter.clear();
        }
    }
}
