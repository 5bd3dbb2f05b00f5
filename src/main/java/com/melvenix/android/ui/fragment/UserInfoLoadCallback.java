/*
 * Handles the reply to the profile request of UserInfoFragmentActivity. The loading spinner is
 * hidden in every outcome. Only a successful reply that carries a data.user object goes on: it is
 * parsed into a Contact stored on the activity, and then the activity fills its views, starts its
 * background load and asks for the relation, in that order.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * The person's details (data.user) for their profile page: shown and kept on the device, and
 * then whether the user follows them is asked.
 */
class UserInfoLoadCallback implements RequestCallback<NetworkRequest> {

    private final UserInfoFragmentActivity activity;

    UserInfoLoadCallback(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        activity.loadingProgress.setVisibility(View.GONE);
        // A failed reply and a successful one without a user object both end here, with the
        // request's error shown as a toast.
        if (!request.isSuccess() || request.getData().optJSONObject("user") == null) {
            ToastUtils.showToast(activity, request.getError());
            return;
        }
        // The user object is turned back into JSON text so that Gson can map it onto the Contact
        // class.
        activity.user = new Gson().fromJson(request.getData().optJSONObject("user").toString(), Contact.class);
        activity.fillUserInfo();
        activity.runBackgroundLoad();
        activity.fetchRelation();
    }

    @Override
    public void onError(Exception e) {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
