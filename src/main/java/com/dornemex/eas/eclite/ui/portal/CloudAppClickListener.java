package com.dornemex.eas.eclite.ui.portal;

import android.view.View;

/** Shows the cloud app store on the add-app screen. */
class CloudAppClickListener implements View.OnClickListener {

    private final AddAppActivity activity;

    CloudAppClickListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getTitleBar().setAppSelectPicture(1);
        activity.showFragment(1);
    }
}
