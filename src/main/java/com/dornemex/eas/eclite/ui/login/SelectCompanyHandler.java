/*
 * A main-thread handler that turns a company-list message into the company screen's state: the
 * combined list, a count of joined companies, the chosen company's id and name, and the adapter's
 * selection and redraw.
 */
package com.dornemex.eas.eclite.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dornemex.eas.eclite.message.company.CompanyListResponse;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded company list on the company screen: joined companies first, with the first one
 * chosen, then the ones still being entered.
 */
class SelectCompanyHandler extends Handler {

    /** The message whose obj is the CompanyListResponse to show. */
    static final int MSG_COMPANIES = 1;

    /**
     * Held weakly so a pending message does not keep a closed screen in memory; once it is
     * collected, messages are dropped.
     */
    private final WeakReference<ECSelectCompanyActivity> activityRef;

    SelectCompanyHandler(ECSelectCompanyActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ECSelectCompanyActivity activity = activityRef.get();
        // Messages with any other code are ignored.
        if (activity == null || msg.what != MSG_COMPANIES) {
            return;
        }
        CompanyListResponse response = (CompanyListResponse) msg.obj;
        activity.setEnterprises(response.getCompanies(), response.getOtherCompanies());
        activity.companyList.clear();
        activity.companyList.addAll(response.getCompanies());
        // With 3 joined and 2 other companies, companyList holds 5 entries and enterpriseCount is
        // 3; with none joined it is -1 rather than 0.
        activity.enterpriseCount = response.getCompanies().isEmpty() ? -1 : response.getCompanies().size();
        activity.companyList.addAll(response.getOtherCompanies());
        // Without a joined company, mid and name keep whatever values they had before.
        if (!response.getCompanies().isEmpty()) {
            activity.mid = response.getCompanies().get(0).getId();
            activity.name = response.getCompanies().get(0).getName();
        }
        // If the adapter is not made yet, the list is still filled but not redrawn here; position
        // 0 is the first joined company when there is one.
        if (activity.companyAdapter != null) {
            activity.companyAdapter.setSelectedPosition(0);
            activity.companyAdapter.notifyDataSetChanged();
        }
    }
}
