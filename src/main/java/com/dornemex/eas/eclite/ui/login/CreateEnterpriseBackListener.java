package com.dornemex.eas.eclite.ui.login;

import android.view.View;

/**
 * The company-creation screen's back button: asks whether to give up creating the company.
 */
class CreateEnterpriseBackListener implements View.OnClickListener {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseBackListener(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog();
    }
}
