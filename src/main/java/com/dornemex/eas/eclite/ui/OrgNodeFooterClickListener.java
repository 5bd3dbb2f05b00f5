package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgResponse;

/**
 * The root's row of people in no department (plain levels): the picker over them while picking
 * people, else their list.
 */
class OrgNodeFooterClickListener implements View.OnClickListener {

    private final NavOrgNewActivity activity;
    private final OrgResponse level;

    OrgNodeFooterClickListener(NavOrgNewActivity activity, OrgResponse level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFromPersonSelect) {
            activity.openCollectionPage(level);
        } else {
            activity.openOrgNodePage(level);
        }
    }
}
