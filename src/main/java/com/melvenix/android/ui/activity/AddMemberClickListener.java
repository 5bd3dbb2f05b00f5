package com.melvenix.android.ui.activity;

import android.view.View;

/** The title's "add" opens the contacts picker for more people. */
class AddMemberClickListener implements View.OnClickListener {

    private final SelectReplyContactActivity activity;

    AddMemberClickListener(SelectReplyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContactSelect(activity.requestAddManager);
    }
}
