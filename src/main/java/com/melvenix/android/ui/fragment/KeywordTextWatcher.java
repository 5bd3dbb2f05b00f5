/*
 * After each edit, stores the trimmed keyword in the search fragment and clears the results, the
 * empty view and the view state. A new search starts only when the keyword is not empty.
 */
package com.melvenix.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Each keyword typed is searched again, in place of the results of the one before. */
class KeywordTextWatcher implements TextWatcher {

    private final SearchBaseFragment fragment;

    KeywordTextWatcher(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.keyword = s.toString().trim();
        fragment.resultAdapter.setItems(null);
        fragment.contactDisplayResults = fragment.groupDisplayResults = null;
        fragment.mEmptyView.setVisibility(View.GONE);
        fragment.updateViewState(false);
        // Text of only spaces trims to empty, so the results just stay cleared.
        if (fragment.keyword.length() > 0) {
            fragment.onKeywordChange(fragment.keyword);
        }
    }
}
