package com.melvenix.android.ui.fragment;

import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

/**
 * Whether the user follows the person of the profile page (data.following): the follow button
 * says so and, with the message button, can be used.
 */
class RelationLoadCallback implements RequestCallback<NetworkRequest> {

    private final UserInfoFragmentActivity activity;

    RelationLoadCallback(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        if (request.isSuccess()) {
            activity.setFollowing(request.getData().optBoolean("following"));
            activity.fillUserInfo();
            activity.followBtn.setEnabled(true);
            activity.privateMessageBtn.setEnabled(true);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
