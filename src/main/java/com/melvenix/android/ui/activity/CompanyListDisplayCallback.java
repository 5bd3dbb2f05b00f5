package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.message.company.Company;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a loaded list of work circles on the work circle screen, on the main thread, if the
 * screen is still open.
 */
class CompanyListDisplayCallback extends ApiRequester.TaskCallback<Object> {

    private final WorkCircleActivity.CompanyListLoadTask task;
    private final List<Company> companies;

    CompanyListDisplayCallback(WorkCircleActivity.CompanyListLoadTask task, List<Company> companies) {
        this.task = task;
        this.companies = companies;
    }

    @Override
    public void run(Object input) throws AbsException {
    }

    @Override
    public void success(Object input) {
        WorkCircleActivity activity = task.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.refreshCompanyList(new ArrayList<>(companies));
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
