/*
 * Receives the company list for the company screen, and holds the screen only weakly so a pending
 * request does not keep a closed screen alive. On success it saves the raw JSON under
 * LoadCompaniesTask.CACHE_KEY, then posts the response to the screen's handler as MSG_COMPANIES.
 * On error it toasts the error text.
 */
package com.dornemex.eas.eclite.ui.login;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.lang.ref.WeakReference;

/**
 * Takes the server's company list for the company screen: caches it and hands it to the screen's
 * handler; a failure is shown as a toast.
 */
class CompanyListResponseListener implements ResponseCallback<CompanyListResponse> {

    private final WeakReference<ECSelectCompanyActivity> activityRef;

    CompanyListResponseListener(ECSelectCompanyActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(CompanyListResponse response) {
        // Caching comes before the activity check, so the list is saved even if the screen has
        // closed in the meantime.
        ShellPreferences.getInstance().putString(LoadCompaniesTask.CACHE_KEY, response.getJson());
        ECSelectCompanyActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.mHandler.obtainMessage(SelectCompanyHandler.MSG_COMPANIES, response).sendToTarget();
        }
    }

    @Override
    public void onError(CompanyListResponse response) {
        ECSelectCompanyActivity activity = activityRef.get();
        // An empty error text shows no toast.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(response.getError())) {
            ToastHelper.show(activity, response.getError());
        }
    }
}
