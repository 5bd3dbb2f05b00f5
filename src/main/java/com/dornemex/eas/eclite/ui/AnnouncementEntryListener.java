package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The title's announcements button: shows the latest announcement, or hides it when shown. */
class AnnouncementEntryListener implements View.OnClickListener {

    private final ChatActivity activity;

    AnnouncementEntryListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.announcementPopup != null && activity.announcementPopup.isShowing()) {
            activity.announcementPopup.dismiss();
            activity.announcementPopup = null;
            activity.resetAnnouncementBackground();
        } else {
            activity.loadAnnouncement(true, false);
        }
    }
}
