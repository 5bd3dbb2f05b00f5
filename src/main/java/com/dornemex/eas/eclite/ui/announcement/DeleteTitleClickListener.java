/*
 * Forwards a tap on the detail screen's delete button to the activity's showDeleteConfirm; the
 * listener keeps no state of its own.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.view.View;

/** The detail's "delete" button asks to confirm. */
class DeleteTitleClickListener implements View.OnClickListener {

    private final AnnouncementDetailActivity activity;

    DeleteTitleClickListener(AnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteConfirm();
    }
}
