/*
 * Loads the group's announcements from the server one page at a time. It builds a request, sends
 * it through HttpInvoker, and keeps a running list of everything loaded so far. A first or
 * refreshed load clears that list, and a later page is added to its end. After each response the
 * view gets a copy of the full list and a completion call that says whether more pages follow.
 * start must run first so the view holds this presenter.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;

import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a group's announcements page by page from the server and hands them to the list.
 */
class AnnouncementPresenter implements AnnouncementContract.Presenter {

    private final Activity activity;
    private final AnnouncementContract.View view;
    /**
     * Holds every announcement loaded so far, across all pages.
     */
    private final List<Announcement> announcements = new ArrayList<>();

    AnnouncementPresenter(Activity activity, AnnouncementContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void requestAnnouncements(final boolean refresh, String groupId, final String lastId) {
        // A non-empty lastId means a later page and takes precedence over refresh. With refresh
        // false and no lastId, no spinner is shown at all.
        final boolean more = lastId != null && !lastId.isEmpty();
        if (more) {
            view.showLoadingMore();
        } else if (refresh) {
            view.showRefreshing();
        }
        AnnouncementListRequest request = new AnnouncementListRequest();
        request.setParams(groupId, HttpSettings.openToken);
        request.setLastId(more ? lastId : null);
        HttpInvoker.send(activity, request, new AnnouncementListResponse(),
                new ResponseCallback<AnnouncementListResponse>() {
                    @Override
                    public void onSuccess(AnnouncementListResponse response) {
                        // Responses that arrive after the screen has started closing are dropped
                        // and do not touch the view.
                        if (view.isViewFinishing()) {
                            return;
                        }
                        if (!more) {
                            announcements.clear();
                        }
                        announcements.addAll(response.getAnnouncements());
                        // The view gets a copy, so adding later pages does not change a list it
                        // already holds.
                        view.showAnnouncements(new ArrayList<>(announcements));
                        if (more) {
                            view.onLoadMoreComplete(response.hasMore());
                        } else {
                            view.onRefreshComplete(response.hasMore());
                        }
                    }

                    @Override
                    public void onError(AnnouncementListResponse response) {
                        if (view.isViewFinishing()) {
                            return;
                        }
                        view.showError(response.getError());
                        if (more) {
                            // A failed later page passes true, so loading more is still offered
                            // and can be retried; a failed first load reports no more pages.
                            view.onLoadMoreComplete(true);
                        } else {
                            view.onRefreshComplete(false);
                        }
                    }
                });
    }
}
