package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's back button: up one level, as the back key; the screen closes above the top.
 */
class TitleLeftClickListener2 implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    TitleLeftClickListener2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    static void up(NavOrgNewActivity activity) {
        if (activity.pendingOrgDetails != null) {
            activity.popOrgDetailPage();
        } else {
            activity.popOrgPage();
        }
    }

    @Override
    public void onClick(View v) {
        up(activity);
    }
}
