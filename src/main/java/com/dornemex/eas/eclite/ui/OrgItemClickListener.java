/*
 * Each tap finds its activity through the tapped view's context, so that view must sit in a
 * NavOrgActivity.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.Organization;

/**
 * A sub-department tapped on the older organisation screen: loads its level.
 */
class OrgItemClickListener implements View.OnClickListener {

    private final Organization org;

    OrgItemClickListener(NavOrgActivity.OrgListAdapter adapter, Organization org) {
        this.org = org;
    }

    @Override
    public void onClick(View v) {
        NavOrgActivity activity = (NavOrgActivity) v.getContext();
        // While orgItemClickable is false, taps do nothing; otherwise the department loads with
        // the activity's partner type.
        if (activity.orgItemClickable) {
            activity.loadOrgChildren(org, activity.partnerType);
        }
    }
}
