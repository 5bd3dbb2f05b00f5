package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's back button: on the organisation screen, up one level (as the back key).
 */
class TitleLeftClickListener implements View.OnClickListener {

    private final NavOrgActivity navOrg;

    TitleLeftClickListener(NavOrgActivity activity) {
        this.navOrg = activity;
    }

    @Override
    public void onClick(View v) {
        if (navOrg.orgDetailQueue != null) {
            navOrg.popOrgDetail();
        } else {
            navOrg.popOrgSummary();
        }
    }
}
