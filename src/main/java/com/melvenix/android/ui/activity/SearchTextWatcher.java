package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The list shows the members whose names hold the typed text (the picker: all, once emptied). */
class SearchTextWatcher implements TextWatcher {

    private final SelectReplyContactActivity activity;
    private final GetContactListActivity picker;

    SearchTextWatcher(SelectReplyContactActivity activity) {
        this.activity = activity;
        this.picker = null;
    }

    /** The contact picker: emptying the box shows all the people again. */
    SearchTextWatcher(GetContactListActivity picker) {
        this.activity = null;
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null) {
            activity.presenter.search(s.toString());
        } else if (s.length() == 0) {
            picker.page = 1;
            picker.loadContactList(false);
        }
    }
}
