/*
 * Switches the add-app screen to the company app tab when tapped.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.view.View;

/** Shows the company's apps on the add-app screen. */
class EnterpriseAppClickListener implements View.OnClickListener {

    private final AddAppActivity activity;

    EnterpriseAppClickListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 0 picks the company tab in both the title bar and the fragment shown, as
        // CloudAppClickListener uses 1 for the cloud tab.
        activity.getTitleBar().setAppSelectPicture(0);
        activity.showFragment(0);
    }
}
