package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.client.R;

/**
 * The work circle screen's menu: "Create work circle" opens the company-creation screen.
 */
class PopUpItemHandler implements View.OnClickListener {

    private final WorkCircleActivity activity;

    PopUpItemHandler(WorkCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Integer.valueOf(R.string.create_workcycle).equals(v.getTag())) {
            activity.openCreateEnterprise();
        }
    }
}
