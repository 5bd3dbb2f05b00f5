/*
 * Switches the account to the work circle in the activity's selectedEid. The request is built when
 * the callback is made. run posts it and decodes the reply into the same request object, and
 * success then reads that object. On a good reply, success stores the circle and the returned
 * openId as the login credentials, fills in a blank session user name or password from the
 * activity, notifies org-switch listeners and starts the login.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.config.AppSession;
import com.melvenix.android.helper.cache.DocCacheHelper;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.client.R;

/**
 * Switches to the work circle the user tapped: checks with the server that the account belongs to
 * it, keeps it as the account's company and signs in to it.
 */
class SwitchCompanyCallback extends ApiRequester.TaskCallback<Object> {

    private final WorkCircleActivity activity;
    private final CheckPointDetailRequest request;

    SwitchCompanyCallback(WorkCircleActivity activity) {
        this.activity = activity;
        // The circle id is taken now, so a later change to selectedEid does not change this
        // switch.
        request = DocCacheHelper.createSwitchCompanyRequest(activity.selectedEid);
    }

    @Override
    public void run(Object input) throws AbsException {
        try {
            // A blocking post; decode stores the reply's status, data and error in the request for
            // success to read.
            request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        } catch (Exception e) {
            // Every exception is rewrapped, so any failure reaches fail instead of escaping run.
            throw new AbsException(e.getMessage(), e);
        }
    }

    @Override
    public void success(Object input) {
        // A closing screen gets no toasts, no credential changes and no login.
        if (activity.isFinishing()) {
            return;
        }
        // A reply that reports success but has no data is treated as a failure; the progress is
        // dismissed only on failure paths.
        if (!request.isSuccess() || request.getData() == null) {
            AppStateManager.getInstance().dismissProgress();
            ToastHelper.show(activity, request.getError());
            return;
        }
        activity.saveLoginCredentials(activity.selectedEid, request.getData().optString("openId"));
        AppSession session = AppSession.getInstance();
        // The user name is filled from the phone only when the session has none and a phone is
        // known.
        if (StringUtils.isBlank(session.getUserName()) && !StringUtils.isBlank(activity.phone)) {
            session.setUserName(activity.phone);
        }
        // Unlike the user name, the password is copied even when the activity's value is blank.
        if (StringUtils.isBlank(session.getPassword())) {
            session.setPassword(activity.password);
        }
        // Listeners hear of the switch before the login begins.
        com.dornemex.eas.eclite.ui.widget.OrgSwitchControl.notifySwitched();
        activity.startLogin();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        AppStateManager.getInstance().dismissProgress();
        // Any failure, whatever its cause, shows the same network message.
        ToastHelper.show(activity, activity.getString(R.string.network_error_notify));
    }
}
