/*
 * Asks for the next, older page of comments (mode 0) or forwards (mode 1) when the list comes to
 * rest at its last row.
 */
package com.melvenix.android.ui.fragment;

import android.widget.AbsListView;

import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/** At the end of a full page of comments or forwards, the next, older page is asked for. */
class CommentScrollListener implements AbsListView.OnScrollListener {

    private final TimeLineBodyFragmentActivity activity;

    CommentScrollListener(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing is loaded while the list is moving, before its last row is visible, with no
        // status, or while the footer is busy, which stops duplicate requests.
        if (scrollState != SCROLL_STATE_IDLE || view.getLastVisiblePosition() < view.getCount() - 1
                || activity.statusData == null
                || activity.footerStateView.getState() != LoadMoreFooter.FooterState.Idle) {
            return;
        }
        // Any mode other than 0 or 1 has no list to page.
        List<Status> list = activity.currentMode == 0 ? activity.commentList
                : activity.currentMode == 1 ? activity.relayList : null;
        // Only a list that ends on a full page can have more. With pages of 20, a list of 40 asks
        // for more, but a list of 37 has already reached its last, partial page.
        if (list == null || list.isEmpty() || list.size() % activity.currentPageSize != 0) {
            return;
        }
        // The id of the last item shown marks where the older page starts.
        PageRequest page = new PageRequest(1, activity.currentPageSize, "", list.get(list.size() - 1).id);
        if (activity.currentMode == 0) {
            activity.loadCommentDatas(activity.statusData.id, page, false);
        } else {
            activity.loadRelayDatas(activity.statusData.id, page, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
