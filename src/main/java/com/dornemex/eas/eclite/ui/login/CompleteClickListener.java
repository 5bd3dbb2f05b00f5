/*
 * Handles the company screen's complete button. With no company id chosen (mid empty or null) it
 * toasts a prompt and stops; otherwise it saves the selection and then starts login.
 */
package com.dornemex.eas.eclite.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;

/**
 * The company screen's complete button: saves the chosen company and signs in to it.
 */
class CompleteClickListener implements View.OnClickListener {

    private final ECSelectCompanyActivity activity;

    CompleteClickListener(ECSelectCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.mid)) {
            ToastHelper.show(activity, activity.getString(R.string.select_company_empty));
            return;
        }
        // The selection is saved before startLogin, so it is stored by the time login begins.
        activity.saveSelectedCompany();
        activity.startLogin();
    }
}
