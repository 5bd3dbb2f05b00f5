package com.melvenix.android.ui.activity;

import android.view.View;

/** Back from the managers' list: its caller reloads the group. */
class ManagersBackClickListener implements View.OnClickListener {

    private final SetGroupManagersActivity activity;

    ManagersBackClickListener(SetGroupManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
