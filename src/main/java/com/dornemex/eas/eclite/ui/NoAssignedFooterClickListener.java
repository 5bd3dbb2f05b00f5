package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgDetail;

/**
 * The root's row of people in no department: the picker over them while picking people, else
 * their list.
 */
class NoAssignedFooterClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final OrgDetail detail;

    NoAssignedFooterClickListener(NavOrgActivity activity, OrgDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFromPersonSelect) {
            activity.openNoAssignedPicker(detail);
        } else {
            activity.openOrgDetailForDetail(detail);
        }
    }
}
