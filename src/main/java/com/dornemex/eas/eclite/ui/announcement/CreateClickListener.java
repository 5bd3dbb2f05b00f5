package com.dornemex.eas.eclite.ui.announcement;

import android.view.View;

/** The empty list's quick "publish the first announcement" button. */
class CreateClickListener implements View.OnClickListener {

    private final AnnouncementListActivity activity;

    CreateClickListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditActivity();
    }
}
