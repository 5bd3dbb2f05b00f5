package com.melvenix.android.ui.fragment;

import android.view.View;

/** The title bar's search button of the colleagues tab: opens the contact search. */
class TopRightSearchListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    TopRightSearchListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
