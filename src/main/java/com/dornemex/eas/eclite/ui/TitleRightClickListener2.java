package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's "Department group" button (shown to the department's heads): asks for the
 * department's group chat.
 */
class TitleRightClickListener2 implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    TitleRightClickListener2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestOrgInfo(activity.currentOrgId);
    }
}
