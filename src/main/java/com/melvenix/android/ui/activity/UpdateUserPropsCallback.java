package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;

/**
 * Told how saving a value on ChangeUserInfoActivity went: on success the screen closes and hands
 * the value back as "data_value"; on failure it shows the server's message.
 */
class UpdateUserPropsCallback<T extends Response> implements ResponseCallback<T> {

    private final ChangeUserInfoActivity activity;
    private final String value;

    UpdateUserPropsCallback(ChangeUserInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(T response) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data_value", value));
        activity.finish();
    }

    @Override
    public void onError(T response) {
        ToastUtils.showMessage(activity, response.getError());
    }
}
