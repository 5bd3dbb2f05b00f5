package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgSummary;

/**
 * The root's row of people in no department (summary form): the picker over them while picking
 * people, else their list.
 */
class OrgFooterClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final OrgSummary summary;

    OrgFooterClickListener(NavOrgActivity activity, OrgSummary summary) {
        this.activity = activity;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFromPersonSelect) {
            activity.openSummaryPicker(summary);
        } else {
            activity.openOrgDetailForSummary(summary);
        }
    }
}
