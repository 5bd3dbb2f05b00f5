package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The list shows the members whose names hold the typed text. */
class SearchTextWatcher implements TextWatcher {

    private final SelectReplyContactActivity activity;

    SearchTextWatcher(SelectReplyContactActivity activity) {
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
        activity.presenter.search(s.toString());
    }
}
