/*
 * Hands the search box's whole text to the activity's filterGroups after every edit, so the filter
 * always works on the full current text.
 */
package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The groups list follows the search text as it is typed.
 */
class ScopeSearchTextWatcher implements TextWatcher {
    private final MobileSignScopeActivity activity;

    ScopeSearchTextWatcher(MobileSignScopeActivity activity) {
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
        // This runs once the edit is applied, so s already holds the final text; the two earlier
        // callbacks do nothing.
        activity.filterGroups(s.toString());
    }
}
