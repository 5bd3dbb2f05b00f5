package com.melvenix.android.ui.activity;

import android.view.View;

/** A tap on the shade under the label filter closes the filter. */
class CoverClickListener implements View.OnClickListener {

    private final SearchContantsActivity activity;

    CoverClickListener(SearchContantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.collapseFilter();
    }
}
