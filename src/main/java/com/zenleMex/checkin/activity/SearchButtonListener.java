package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.view.View;

/**
 * The search bar's cancel button closes the search screen with nothing picked.
 */
class SearchButtonListener implements View.OnClickListener {
    private final Activity activity;

    SearchButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
