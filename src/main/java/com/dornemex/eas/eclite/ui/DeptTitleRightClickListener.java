package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar.s "+" on the department group screen: makes a new group chat for the
 * department.
 */
class DeptTitleRightClickListener implements View.OnClickListener {

    private final DepartMentGroupActivity activity;

    DeptTitleRightClickListener(DepartMentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createOrgGroup();
    }
}
