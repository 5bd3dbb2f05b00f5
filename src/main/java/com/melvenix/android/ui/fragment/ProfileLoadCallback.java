package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.openapi.PersonInfoRequest;
import com.dornemex.eas.eclite.message.openapi.PersonInfoResponse;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * Loads the signed-in user's profile off the main thread, then shows it on the profile settings:
 * the profile's names and job, the rows the user may edit, and the contact entries.
 */
class ProfileLoadCallback extends ApiRequester.TaskCallback<Object> {

    private final SettingFragment activity;
    private final PersonInfoResponse response = new PersonInfoResponse();

    ProfileLoadCallback(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        try {
            HttpSettings.send(new PersonInfoRequest(), response);
        } catch (Exception e) {
            throw new AbsException(e.getMessage(), e);
        }
    }

    @Override
    public void success(Object input) {
        if (!response.isSuccess()) {
            return;
        }
        activity.applyUserInfo(response.getProfile());
        activity.applyVisibleFields(response.getEditableFields());
        activity.showUserList(response.getItems());
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
