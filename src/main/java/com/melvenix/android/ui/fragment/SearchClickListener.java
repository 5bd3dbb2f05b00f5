package com.melvenix.android.ui.fragment;

import android.view.View;

/** The colleagues tab's search box: opens the contact search. */
class SearchClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    SearchClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
