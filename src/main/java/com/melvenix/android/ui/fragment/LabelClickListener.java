package com.melvenix.android.ui.fragment;

import android.view.View;

/** The colleagues tab's labels entry: opens the colleagues by label. */
class LabelClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    LabelClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openColleagueLabel();
    }
}
