package com.melvenix.android.ui.fragment;

import android.view.View;

/** The status screen's "more" button opens the status's menu. */
class TitleRightClickListener implements View.OnClickListener {

    private final TimeLineBodyFragmentActivity activity;

    TitleRightClickListener(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusMenu();
    }
}
