package com.melvenix.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in a search box: the clear button follows the text, and each new keyword is searched
 * (an emptied box clears the results).
 */
public class SearchTextWatcher implements TextWatcher {

    private final SearchTypeCommonActivity activity;

    public SearchTextWatcher(SearchTypeCommonActivity activity) {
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
        activity.onTextChanged(s);
        String query = s.toString().trim();
        if (activity.adapter != null) {
            activity.adapter.setSearchKey(query);
        }
        if (query.length() == 0) {
            activity.clearSearch();
        } else {
            activity.onQueryChanged(query);
        }
    }
}
