/*
 * Publishes only when the activity's validateInput returns true; when it returns false, the click
 * does nothing more here.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.view.View;

/** "Publish": the title and text are checked, then sent. */
class PublishClickListener implements View.OnClickListener {

    private final AnnouncementEditActivity activity;

    PublishClickListener(AnnouncementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.publishAnnouncement();
        }
    }
}
