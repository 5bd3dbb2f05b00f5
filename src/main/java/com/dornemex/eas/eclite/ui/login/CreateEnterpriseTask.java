/*
 * Runs the request that records the creator as an ApiRequester task. run sends body and lets
 * HttpSettings fill the shared result object, and success reads that same object afterwards, so
 * result must be the instance given to send. A request that was sent can still be refused. Only a
 * result marked successful saves the login info and starts the authorization check, whose callback
 * then signs in.
 */
package com.dornemex.eas.eclite.ui.login;

import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.message.model.CreateEnterpriseRequest;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.client.R;

/**
 * Records the creator in the new company; once the server took it, keeps the credentials for the
 * new company and checks them before signing in.
 */
class CreateEnterpriseTask extends ApiRequester.TaskCallback<Object> {

    private final CreateEnterpriseActivity activity;
    private final CommonResponse result;
    private final CreateEnterpriseRequest body;

    CreateEnterpriseTask(CreateEnterpriseActivity activity, CommonResponse result, CreateEnterpriseRequest body) {
        this.activity = activity;
        this.result = result;
        this.body = body;
    }

    @Override
    public void run(Object input) throws AbsException {
        try {
            HttpSettings.send(body, result);
        } catch (Exception e) {
            // The failure is wrapped in the AbsException that run declares, keeping the original
            // exception as its cause.
            throw new AbsException(e.getMessage(), e);
        }
    }

    @Override
    public void success(Object input) {
        if (result.isSuccess()) {
            activity.saveLoginInfo();
            activity.requestAuthorization();
        } else {
            AppStateManager.getInstance().dismissProgress();
            activity.showToast(result.getError());
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        // Any failed send shows the generic network notice, whatever the exception said.
        AppStateManager.getInstance().dismissProgress();
        activity.showToast(activity.getString(R.string.network_error_notify));
    }
}
