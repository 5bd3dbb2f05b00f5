/*
 * Connects the status footer's three buttons to the status screen that owns this callback. Forward
 * and comment pass straight to the activity. Like sends a toggle request through StatusActions.
 * When the answer arrives, it becomes the screen's status, is bound to the view, is written to the
 * status store if one is set, empties the cached likers and reloads the data.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.baseview.impl.StatusFooterView;

/**
 * The buttons under the status: forward and comment open the editor; like likes the status, or
 * takes the like back, and shows the new counts.
 */
class FooterCallback implements StatusFooterView.Callback {

    private final TimeLineBodyFragmentActivity activity;

    FooterCallback(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelay(Status status) {
        activity.repostStatus(status);
    }

    @Override
    public void onComment(Status status) {
        activity.openStatusEditor(status);
    }

    @Override
    public void onLike(final Status status) {
        StatusActions.send(activity, TimelineApi.like(status.id, !status.liked), new StatusActions.Done() {
            @Override
            public void done(Status answer) {
                activity.statusData = answer;
                activity.bindStatus(answer);
                if (activity.statusDao != null) {
                    activity.statusDao.update(answer);
                }
                // The likers cached before the toggle are dropped before refreshData runs, so the
                // old list does not outlive the new like state.
                if (activity.likeList != null) {
                    activity.likeList.clear();
                }
                activity.refreshData();
            }
        });
    }
}
