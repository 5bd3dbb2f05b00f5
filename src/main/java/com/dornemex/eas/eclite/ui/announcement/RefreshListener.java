package com.dornemex.eas.eclite.ui.announcement;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the list down loads it again from the start. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AnnouncementListActivity activity;

    RefreshListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.presenter.requestAnnouncements(true, activity.groupAnnouncement.getGroupId(), "");
    }
}
