package com.dornemex.eas.eclite.ui.portal;

import android.content.Intent;
import android.view.View;

/** Opens the app search from the add-app screen; its result comes back under request code 1. */
class SearchAppClickListener implements View.OnClickListener {

    private final AddAppActivity activity;

    SearchAppClickListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, ApplicationAllSearchActivity.class), 1);
    }
}
