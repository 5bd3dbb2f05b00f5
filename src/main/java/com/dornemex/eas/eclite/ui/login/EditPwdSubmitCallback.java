package com.dornemex.eas.eclite.ui.login;

import android.text.TextUtils;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.PromptUtils;

/**
 * The answer to a password change: a changed password is confirmed and the screen closes; a
 * refused one shows the server's reason and the screen stays.
 */
class EditPwdSubmitCallback implements ResponseCallback<CommonResponse> {

    private final ECEditPwdActivity activity;

    EditPwdSubmitCallback(ECEditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        PromptUtils.showPrompt(activity, activity.getString(R.string.update_pwd_success));
        activity.finish();
    }

    @Override
    public void onError(CommonResponse response) {
        PromptUtils.showPrompt(activity, TextUtils.isEmpty(response.getError())
                ? activity.getString(R.string.network_error_notify) : response.getError());
    }
}
