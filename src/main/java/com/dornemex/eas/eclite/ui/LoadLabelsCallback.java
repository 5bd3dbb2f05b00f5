/*
 * Fills the label list from the server's tag list and sets the empty view to match. On error the
 * server's error is toasted and the labels already in the adapter stay.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.api.TagListResponse;
import com.melvenix.android.util.ToastUtils;

/** Shows the user's labels, or the empty view when there are none. */
class LoadLabelsCallback implements ResponseCallback<TagListResponse> {

    private final ColleagueLabelActivity activity;

    LoadLabelsCallback(ColleagueLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TagListResponse response) {
        activity.labelAdapter.setLabels(response.getTags());
        activity.showEmptyView(response.getTags().isEmpty());
    }

    @Override
    public void onError(TagListResponse response) {
        ToastUtils.showToast(activity, response.getError());
        // On failure the empty view follows what the adapter already holds, so a failed reload
        // keeps earlier labels on screen.
        activity.showEmptyView(activity.labelAdapter.getItemCount() == 0);
    }
}
