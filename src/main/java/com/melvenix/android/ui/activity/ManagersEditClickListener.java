/*
 * Passes the current editState to setEditMode, which works out the next mode. Before the manager
 * adapter exists, the tap does nothing.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

/** "Edit" switches the list to removing managers; "Done" back. */
class ManagersEditClickListener implements View.OnClickListener {

    private final SetGroupManagersActivity activity;

    ManagersEditClickListener(SetGroupManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.managerAdapter != null) {
            activity.setEditMode(activity.editState);
        }
    }
}
