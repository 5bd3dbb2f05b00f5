/*
 * Handles the reply to deleting a label from the label list. Success removes the entry at the
 * stored position, refreshes the adapter and shows or hides the empty view; failure toasts the
 * server's error.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.emp.net.message.api.TagResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/** Takes the deleted label off the list; the empty view shows when none is left. */
class DeleteLabelCallback implements ResponseCallback<TagResponse> {

    private final ColleagueLabelActivity activity;
    private final int position;

    DeleteLabelCallback(ColleagueLabelActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(TagResponse response) {
        // The position was taken when the delete started, so it must still point at the same label
        // when the reply arrives.
        activity.labelAdapter.getLabels().remove(position);
        activity.labelAdapter.notifyDataSetChanged();
        activity.showEmptyView(activity.labelAdapter.getItemCount() == 0);
    }

    @Override
    public void onError(TagResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
