package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.openapi.UpdateGenderResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Told how saving the user's gender (1 male, 2 female, 0 not set) went: it is shown, or the
 * server's message is.
 */
class SexUpdateCallback implements ResponseCallback<UpdateGenderResponse> {

    private final SettingFragment activity;
    private final int value;

    SexUpdateCallback(SettingFragment activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(UpdateGenderResponse response) {
        activity.sexText.setText(value == 1 ? R.string.male : value == 2 ? R.string.famale : R.string.not_set);
    }

    @Override
    public void onError(UpdateGenderResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
