/*
 * Turns the answer of a CheckPointDetailRequest into a message through LoginApi.showMessage. It
 * shows the data's "message" when the answer succeeded with data, the answer's error otherwise,
 * and a generic network error when the request itself failed.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;

import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.dialog.LoginApi;

/**
 * Shows the user what the server says of the account's state when sign-in is refused.
 */
class CheckpointDetailCallback implements RequestCallback<CheckPointDetailRequest> {

    private final Activity activity;

    CheckpointDetailCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        // A successful answer with no data also falls to the error branch.
        if (request.isSuccess() && request.getData() != null) {
            LoginApi.showMessage(activity, request.getData().optString("message"));
        } else {
            LoginApi.showMessage(activity, request.getError());
        }
    }

    @Override
    public void onError(Exception e) {
        LoginApi.showMessage(activity, activity.getString(R.string.network_error_notify));
    }
}
