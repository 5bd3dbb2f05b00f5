/*
 * A blank name stops with a hint toast; otherwise the trimmed name goes to the server with the
 * company id and phone. Only a successful reply leads on to saving the sign-in details and the
 * credential check, and a failure shows the server's message or a generic network one.
 */
package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.message.model.CreateEnterpriseRequest;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.client.R;

/**
 * The name step's complete button: records the typed name in the company, then keeps the
 * credentials for it and checks them before signing in.
 */
class UserNameCompleteListener implements View.OnClickListener {

    private final CreateEnterpriseUserNameActivity activity;

    UserNameCompleteListener(CreateEnterpriseUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as blank and "  Ann " is sent as "Ann".
        String name = activity.nameEdit.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastHelper.show(activity, activity.getString(R.string.name_empty_tip,
                    activity.getString(R.string.person_name_hint)));
            return;
        }
        // Set before the request, so mName holds the typed name even if the server refuses it.
        activity.mName = name;
        CreateEnterpriseRequest request = new CreateEnterpriseRequest();
        request.setEid(activity.enterpriseId);
        request.setName(name);
        request.setPhone(activity.phone);
        HttpInvoker.sendWithActivity(activity, request, new CommonResponse(), new ResponseCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                // The details are stored first, and the credential check runs after them.
                activity.saveLoginInfo();
                activity.requestAuthorization();
            }

            @Override
            public void onError(CommonResponse response) {
                // A missing or blank server error falls back to the network error text.
                ToastHelper.show(activity, StringUtils.isBlank(response.getError())
                        ? activity.getString(R.string.network_error_notify) : response.getError());
            }
        });
    }
}
