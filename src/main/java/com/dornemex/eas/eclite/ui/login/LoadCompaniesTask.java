/*
 * Reads the company list cached under CACHE_KEY off the main thread and decodes it. Back on the
 * main thread, a usable cached list is posted to the screen's handler as MSG_COMPANIES.
 * requestEnterpriseList is called after that post, so the cached list is queued before the server
 * is asked. The activity is held weakly so the task does not keep a closed screen alive.
 */
package com.dornemex.eas.eclite.ui.login;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.emp.shell.config.ShellPreferences;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Loads the company screen's list: shows the cached list first, then asks the server for the
 * current one.
 */
class LoadCompaniesTask extends AsyncTask<Void, Void, CompanyListResponse> {

    /** The preference holding the last company list answer. */
    static final String CACHE_KEY = "switch_company_list";

    private final WeakReference<ECSelectCompanyActivity> activityRef;

    LoadCompaniesTask(ECSelectCompanyActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected CompanyListResponse doInBackground(Void... params) {
        String json = ShellPreferences.getInstance().getString(CACHE_KEY);
        // A missing, unparsable or unsuccessful cache all yield null, which skips only the cached
        // display, not the server request.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CompanyListResponse response = new CompanyListResponse();
            response.decode(new JSONObject(json));
            return response.isSuccess() ? response : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(CompanyListResponse cached) {
        ECSelectCompanyActivity activity = activityRef.get();
        // A screen that is gone or closing gets neither the cached list nor a server request.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (cached != null) {
            activity.mHandler.obtainMessage(SelectCompanyHandler.MSG_COMPANIES, cached).sendToTarget();
        }
        activity.requestEnterpriseList();
    }
}
