package com.melvenix.android.ui.fragment;

import android.view.View;

import com.dornemex.eas.eclite.model.OrgInfo;

/** One of the user's departments on the colleagues tab: opens it in the organisation. */
class DeptClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;
    private final OrgInfo org;

    DeptClickListener(XTColleagueFragment fragment, OrgInfo org) {
        this.fragment = fragment;
        this.org = org;
    }

    @Override
    public void onClick(View v) {
        fragment.openDeptTree(org);
    }
}
