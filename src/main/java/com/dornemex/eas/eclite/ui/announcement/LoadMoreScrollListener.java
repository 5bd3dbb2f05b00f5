/*
 * On each scroll, asks the presenter for the next page after the last loaded announcement once the
 * footer row comes into view. It only asks while the footer is in its Idle state.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvenix.android.ui.view.LoadMoreFooter;

/** Scrolling to the footer loads the announcements after the last one shown. */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final AnnouncementListActivity activity;

    LoadMoreScrollListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = activity.announcementAdapter.getItemCount();
        // The footer row sits one past the last announcement, so with 20 announcements a last
        // visible position of 20 triggers the request.
        if (count > 0 && activity.footerView.getState() == LoadMoreFooter.FooterState.Idle
                && lm.findLastVisibleItemPosition() >= count) {
            String lastId = activity.announcementAdapter.getItem(count - 1).getId();
            // Passes false and the last id, unlike the pull-to-refresh call, which passes true and
            // an empty id.
            activity.presenter.requestAnnouncements(false, activity.groupAnnouncement.getGroupId(), lastId);
        }
    }
}
