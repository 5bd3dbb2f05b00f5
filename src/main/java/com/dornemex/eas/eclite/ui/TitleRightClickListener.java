package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's right button: on the organisation screen, while picking people, confirms the
 * people picked (the screen hands them back as it closes).
 */
class TitleRightClickListener implements View.OnClickListener {

    private final NavOrgActivity navOrg;

    TitleRightClickListener(NavOrgActivity activity) {
        this.navOrg = activity;
    }

    @Override
    public void onClick(View v) {
        if (navOrg.isFromPersonSelect) {
            navOrg.finish();
        }
    }
}
