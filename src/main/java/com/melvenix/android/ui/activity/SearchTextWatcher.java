package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The list shows the members whose names hold the typed text (the picker: all, once emptied). */
class SearchTextWatcher implements TextWatcher {

    private final SelectReplyContactActivity activity;
    private final GetContactListActivity picker;
    private SearchContantsActivity contacts;

    SearchTextWatcher(SelectReplyContactActivity activity) {
        this.activity = activity;
        this.picker = null;
    }

    /** The contact picker: emptying the box shows all the people again. */
    SearchTextWatcher(GetContactListActivity picker) {
        this.activity = null;
        this.picker = picker;
    }

    /**
     * The contact search, whose screen searches each keyword typed: an emptied box still lists the
     * colleagues of the chosen label.
     */
    SearchTextWatcher(SearchContantsActivity contacts) {
        this(contacts == null ? null : (SelectReplyContactActivity) null);
        this.contacts = contacts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (contacts != null) {
            if (s.length() == 0 && contacts.labelTagId != null && contacts.labelTagId.length() > 0) {
                contacts.onQueryChanged("");
            }
        } else if (activity != null) {
            activity.presenter.search(s.toString());
        } else if (s.length() == 0) {
            picker.page = 1;
            picker.loadContactList(false);
        }
    }
}
