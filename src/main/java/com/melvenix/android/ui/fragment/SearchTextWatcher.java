/*
 * Enables the colleague search activity's search button after each edit to the box, by whether the
 * text holds anything but spaces; the other two text callbacks do nothing.
 */
package com.melvenix.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The colleague search box: the search button shows while the box holds text.
 */
class SearchTextWatcher implements TextWatcher {

    private final ColleagueSearchFragmentActivity activity;

    SearchTextWatcher(ColleagueSearchFragmentActivity activity) {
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
        // With no button every edit is ignored; trimming means "  a" enables the button while "
        // " disables it.
        if (activity.searchButton != null) {
            activity.searchButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
