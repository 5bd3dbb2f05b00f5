/*
 * Acts on the choice made in a comment's or forward's action sheet, each choice matched by the
 * string resource id of its menu entry.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.activity.StatusDetailsActivity;
import com.melvenix.client.R;

/** A comment's or forward's menu: open it, copy it, answer it, forward it, delete one's own. */
class CommentMenuListener implements ActionSheetDialog.MenuItemListener {

    private final TimeLineBodyFragmentActivity activity;
    private final Status status;

    CommentMenuListener(TimeLineBodyFragmentActivity activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onMenuItemClick(int resId) {
        // An id that matches none of the branches does nothing.
        if (resId == R.string.timeline_menu_details) {
            Intent intent = new Intent(activity, StatusDetailsActivity.class);
            intent.putExtra("Type", StatusDetailsActivity.STATUSDETAILSTYPE.WEIBO);
            // The status goes into the intent whole, so the details page gets the same fields
            // without reloading them.
            intent.putExtra("Status", status);
            activity.startActivity(intent);
        } else if (resId == R.string.timeline_menu_copy_content) {
            StatusActions.copy(activity, status.text);
        } else if (resId == R.string.timeline_menu_comment) {
            activity.openStatusEditor(status);
        } else if (resId == R.string.timeline_menu_relay) {
            activity.repostStatus(status);
        } else if (resId == R.string.timeline_menu_delete) {
            // The delete request is sent first, and the list changes only in the done callback, so
            // a failed request leaves the comment on screen.
            StatusActions.send(activity, TimelineApi.destroyStatus(status.id), new StatusActions.Done() {
                @Override
                public void done(Status answer) {
                    // The comment is removed before the list state is updated, so the last
                    // deletion leaves an empty list that updateListState sees as empty.
                    activity.commentList.remove(status);
                    // The status itself is reloaded as well, so what it shows about its comments
                    // matches the shorter list.
                    activity.loadStatusDetail(activity.statusData, true);
                    activity.updateListState(activity.commentList, true);
                }
            });
        }
    }
}
