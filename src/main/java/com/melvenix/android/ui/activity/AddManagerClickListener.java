package com.melvenix.android.ui.activity;

import android.view.View;

/** "Add a manager" picks members of the group. */
class AddManagerClickListener implements View.OnClickListener {

    private final SetGroupManagersActivity activity;

    AddManagerClickListener(SetGroupManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSelectManager();
    }
}
