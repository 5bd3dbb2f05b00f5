package com.dornemex.eas.eclite.ui.announcement;

import java.util.List;

/**
 * The announcement list: the screen (View) and what loads its announcements (Presenter).
 */
public interface AnnouncementContract {

    interface View {
        void showRefreshing();

        void onRefreshComplete(boolean hasMore);

        void showLoadingMore();

        void onLoadMoreComplete(boolean hasMore);

        void showAnnouncements(List<Announcement> announcements);

        void showError(String errorMessage);

        void setPresenter(Presenter presenter);

        boolean isViewFinishing();
    }

    interface Presenter {
        void start();

        /**
         * Loads the group's announcements: from the start when lastId is empty (a refresh shows
         * the spinner), else those after lastId.
         */
        void requestAnnouncements(boolean refresh, String groupId, String lastId);
    }
}
