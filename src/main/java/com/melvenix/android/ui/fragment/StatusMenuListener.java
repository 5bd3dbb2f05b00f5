/*
 * Runs the menu action picked by its string resource id against the activity's current status.
 * Copying works locally. Favourite and delete go to the server through StatusActions.send and
 * change local state only in the done callback, so a failed request leaves everything as it was
 * while send shows the reason.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.domain.Status;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The status's menu: copy its text, (un)favourite it, delete it, refresh it. */
class StatusMenuListener implements ActionSheetDialog.MenuItemListener {

    private final TimeLineBodyFragmentActivity activity;

    StatusMenuListener(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int resId) {
        // The status is captured once; the callbacks below change this object even if statusData
        // is replaced in the meantime.
        final Status status = activity.statusData;
        if (resId == R.string.timeline_menu_copy_content) {
            StatusActions.copy(activity, status.text);
        } else if (resId == R.string.timeline_menu_copy_relay_content) {
            // Copies the forwarded status's text from retweeted_status.
            StatusActions.copy(activity, status.retweeted_status.text);
        } else if (resId == R.string.timeline_menu_favorite || resId == R.string.timeline_menu_favorite_cancel) {
            // One branch serves both items: tapping cancel sends favorite(id, false) and, once
            // answered, sets isFavorited to false.
            final boolean favorite = resId == R.string.timeline_menu_favorite;
            StatusActions.send(activity, TimelineApi.favorite(status.id, favorite), new StatusActions.Done() {
                @Override
                public void done(Status answer) {
                    status.isFavorited = favorite;
                    ToastUtils.show(activity, favorite ? R.string.timeline_favorited : R.string.timeline_unfavorited);
                }
            });
        } else if (resId == R.string.timeline_menu_delete) {
            StatusActions.send(activity, TimelineApi.destroyStatus(status.id), new StatusActions.Done() {
                @Override
                public void done(Status answer) {
                    // The stored copy is removed when a dao exists, and the screen then closes
                    // because its status is gone.
                    if (activity.statusDao != null) {
                        activity.statusDao.delete(status.id);
                    }
                    ToastUtils.show(activity, R.string.timeline_deleted);
                    activity.finish();
                }
            });
        } else if (resId == R.string.timeline_menu_refresh) {
            // Refresh reloads the detail of the current status with true as the second argument.
            activity.loadStatusDetail(status, true);
        }
    }
}
