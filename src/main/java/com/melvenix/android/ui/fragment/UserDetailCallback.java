/*
 * Reads data.user from a successful answer into a Contact, stores it as the settings screen's
 * userInfo, then shows its counts and saves them. A missing part or an error leaves the screen
 * unchanged.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

/**
 * The user's details (data.user): their counts are shown on the profile settings and kept for
 * its next opening.
 */
class UserDetailCallback implements RequestCallback<NetworkRequest> {

    private final SettingFragment activity;

    UserDetailCallback(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        // A failed request, missing data or no "user" object returns before any parsing.
        if (!request.isSuccess() || request.getData() == null || request.getData().optJSONObject("user") == null) {
            return;
        }
        Contact user = new Gson().fromJson(request.getData().optJSONObject("user").toString(), Contact.class);
        // userInfo is replaced first, and the show and save calls get the same object.
        activity.userInfo = user;
        activity.showUserCounts(user);
        activity.saveUserCounts(user);
    }

    @Override
    public void onError(Exception e) {
    }
}
