package com.melvenix.android.ui.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;

/** The search button searches as the keyboard's search key does. */
class SearchClickListener implements View.OnClickListener {

    private final GetContactListActivity activity;

    SearchClickListener(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onEditorAction(activity.searchEdit, EditorInfo.IME_ACTION_SEARCH, null);
    }
}
