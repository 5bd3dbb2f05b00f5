/*
 * Chains the first steps of creating a company from the complete button. Both names must pass
 * validateName, then a creation request is built from the trimmed company name and the activity's
 * phone. The eid from its answer is stored on the activity before createEnterprise takes over. The
 * activity's companyName, personName and enterpriseId fields are the state that later steps read.
 */
package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.melvenix.android.helper.cache.DocCacheHelper;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.client.R;

/**
 * The company-creation screen's complete button: checks the company name and the creator's
 * name, creates the company and, with its eid, records the creator (createEnterprise).
 */
class CreateEnterpriseCompleteListener implements View.OnClickListener {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseCompleteListener(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The || stops at the first failing check, so the person name is checked only when the
        // company name passed; on failure nothing is sent and no progress shows.
        if (!activity.validateName(activity.companyInput, activity.getString(R.string.enterprise_name_hint))
                || !activity.validateName(activity.nameInput, activity.getString(R.string.person_name_hint))) {
            return;
        }
        // The trimmed names are kept in activity fields rather than passed along, so later steps
        // read them from there.
        activity.companyName = activity.companyInput.getText().toString().trim();
        activity.personName = activity.nameInput.getText().toString().trim();
        // This progress stays up when the answer is good; only the failure branches below dismiss
        // it here.
        AppStateManager.getInstance().showProgress(activity, activity.getString(R.string.please_wait));
        CheckPointDetailRequest request = DocCacheHelper.createCompanyRequest(activity.companyName, activity.phone);
        NetworkManager.getInstance().getRequester().execute(request, activity,
                new RequestCallback<CheckPointDetailRequest>() {
                    @Override
                    public void onSuccess(CheckPointDetailRequest answer) {
                        // Success needs both the flag and a data object; an answer marked
                        // successful but without data is treated as a refusal and shows its error
                        // text.
                        if (answer.isSuccess() && answer.getData() != null) {
                            // optString returns "" when eid is missing, so createEnterprise can
                            // still run without an id.
                            activity.enterpriseId = answer.getData().optString("eid");
                            activity.createEnterprise();
                        } else {
                            AppStateManager.getInstance().dismissProgress();
                            activity.showToast(answer.getError());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Every request failure shows the generic network notice, not the
                        // exception's text.
                        AppStateManager.getInstance().dismissProgress();
                        activity.showToast(activity.getString(R.string.network_error_notify));
                    }
                });
    }
}
