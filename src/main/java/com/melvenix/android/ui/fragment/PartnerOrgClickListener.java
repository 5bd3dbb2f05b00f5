package com.melvenix.android.ui.fragment;

import android.view.View;

/** The colleagues tab's partners entry: opens the partner companies' organisation (partner type 1). */
class PartnerOrgClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    PartnerOrgClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNavOrg(1);
    }
}
