/*
 * Handles the company-list reply for WorkCircleActivity's load task. On success it stores the raw
 * JSON in ShellPreferences under "switch_company_list", joins the two company lists and hands them
 * to the task to show. On error it shows the server's message as a toast, and only while the
 * screen still exists.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.ArrayList;

/**
 * The account's work circles came from the server: keeps them as the list shown first next time
 * and shows them, joined ones first.
 */
class OpenTokenCallback implements ResponseCallback<CompanyListResponse> {

    private final WorkCircleActivity.CompanyListLoadTask task;

    OpenTokenCallback(WorkCircleActivity.CompanyListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(CompanyListResponse response) {
        ShellPreferences.getInstance().putString("switch_company_list", response.getJson());
        // Builds a new list, so appending the other companies leaves the response's own list
        // unchanged.
        ArrayList<Company> list = new ArrayList<>(response.getCompanies());
        list.addAll(response.getOtherCompanies());
        task.showCompanies(list);
    }

    @Override
    public void onError(CompanyListResponse response) {
        // The reply can arrive after the screen is gone. The toast is skipped when the reference
        // is empty, when the screen is finishing, or when the error text is empty.
        WorkCircleActivity activity = task.activityRef.get();
        if (activity != null && !activity.isFinishing() && !response.getError().isEmpty()) {
            ToastHelper.show(activity, response.getError());
        }
    }
}
