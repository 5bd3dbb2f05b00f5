package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.android.util.KeyboardUtils;

/** A tap on the search box opens the keyboard for it. */
class EditClickListener implements View.OnClickListener {

    private final GetContactListActivity activity;

    EditClickListener(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.showKeyboard(activity, activity.searchEdit);
    }
}
