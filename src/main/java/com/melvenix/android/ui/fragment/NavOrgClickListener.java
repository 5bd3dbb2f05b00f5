package com.melvenix.android.ui.fragment;

import android.view.View;

/** The colleagues tab's organisation entry: opens the company's organisation (partner type 0). */
class NavOrgClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    NavOrgClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNavOrg(0);
    }
}
