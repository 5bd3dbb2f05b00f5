/*
 * Parses a successful answer with a result into statusData and calls onLoadStatusDone; every other
 * outcome calls onLoadStatusFailed. The isDbEnabled flag passes through unchanged to both.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.melvenix.android.domain.Status;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

/** The status the screen was opened for by its id: shown with its comments, or the failure told. */
class StatusLoadCallback implements RequestCallback<NetworkRequest> {

    private final TimeLineBodyFragmentActivity activity;
    private final boolean isDbEnabled;

    StatusLoadCallback(TimeLineBodyFragmentActivity activity, boolean isDbEnabled) {
        this.activity = activity;
        this.isDbEnabled = isDbEnabled;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        Object json = request.getResult();
        // A success answer with no result takes the same failure path as a network error.
        if (!request.isSuccess() || json == null) {
            activity.onLoadStatusFailed(isDbEnabled);
            return;
        }
        // statusData is set before onLoadStatusDone, which runs right after.
        activity.statusData = new Gson().fromJson(json.toString(), Status.class);
        activity.onLoadStatusDone(isDbEnabled);
    }

    @Override
    public void onError(Exception e) {
        activity.onLoadStatusFailed(isDbEnabled);
    }
}
