/*
 * Replaces the screen's status with the server's copy when the request succeeds with a result,
 * rebinds the views and updates the stored copy.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.melvenix.android.domain.Status;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

/** The status as the server has it now: its counts and text shown, and kept in its list. */
class StatusDetailCallback implements RequestCallback<NetworkRequest> {

    private final TimeLineBodyFragmentActivity activity;

    StatusDetailCallback(TimeLineBodyFragmentActivity activity, Status status) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        Object json = request.getResult();
        // A failed request or a null result changes nothing, and so does an error.
        if (request.isSuccess() && json != null) {
            // Gson parses the result's string form into a new object; statusData is replaced, so
            // holders of the old object keep the old values.
            Status fresh = new Gson().fromJson(json.toString(), Status.class);
            activity.statusData = fresh;
            activity.bindStatus(fresh);
            // With no dao only the screen changes.
            if (activity.statusDao != null) {
                activity.statusDao.update(fresh);
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
