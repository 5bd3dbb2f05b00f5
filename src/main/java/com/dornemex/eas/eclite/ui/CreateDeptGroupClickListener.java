package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * "Create a department group" on the department group screen: makes a new group chat for the
 * department.
 */
class CreateDeptGroupClickListener implements View.OnClickListener {

    private final DepartMentGroupActivity activity;

    CreateDeptGroupClickListener(DepartMentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createOrgGroup();
    }
}
