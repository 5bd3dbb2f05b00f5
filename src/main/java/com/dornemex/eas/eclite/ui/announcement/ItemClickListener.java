/*
 * Opens the detail screen for a tapped row. It passes the list's GroupAnnouncementParam under its
 * class name and the row under "announcement_detail", and uses request code 99 for the result.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.content.Intent;

/** Opens the announcement; the list reloads when it was deleted there. */
class ItemClickListener implements AnnouncementAdapter.OnItemClickListener {

    private final AnnouncementListActivity activity;

    ItemClickListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Announcement announcement) {
        Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
        intent.putExtra(GroupAnnouncementParam.class.getName(), activity.groupAnnouncement);
        intent.putExtra("announcement_detail", announcement);
        activity.startActivityForResult(intent, 99);
    }
}
