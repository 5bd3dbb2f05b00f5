package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgDetail;

/**
 * The root's row of people in no department: the picker over them while picking people, else
 * their list.
 */
class UnassignedFooterClickListener implements View.OnClickListener {

    private final NavOrgNewActivity activity;
    private final OrgDetail detail;

    UnassignedFooterClickListener(NavOrgNewActivity activity, OrgDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFromPersonSelect) {
            activity.openUnassignedPersons(detail);
        } else {
            activity.openOrgDetailPage(detail);
        }
    }
}
