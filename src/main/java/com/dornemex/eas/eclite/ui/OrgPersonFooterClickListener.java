package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgDetail;

/**
 * A department's people row: the picker over them while picking people, else their list.
 */
class OrgPersonFooterClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final OrgDetail detail;

    OrgPersonFooterClickListener(NavOrgActivity activity, OrgDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFromPersonSelect) {
            activity.openDetailPicker(detail);
        } else {
            activity.openOrgPersonsForDetail(detail);
        }
    }
}
