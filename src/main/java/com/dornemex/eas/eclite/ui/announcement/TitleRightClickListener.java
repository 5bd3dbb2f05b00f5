package com.dornemex.eas.eclite.ui.announcement;

import android.view.View;

/** The list's "new" button: a manager writes an announcement. */
class TitleRightClickListener implements View.OnClickListener {

    private final AnnouncementListActivity activity;

    TitleRightClickListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditActivity();
    }
}
