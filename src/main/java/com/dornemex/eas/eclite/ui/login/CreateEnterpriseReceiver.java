/*
 * Handles two actions for the company-creation screen. The app's login_succeed action finishes the
 * screen. A system connectivity change shows the network notice, but only when DialogHelper finds
 * no network.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.melvenix.client.R;

/**
 * Closes the company-creation screen once a sign-in succeeded, and tells when the device went
 * offline.
 */
class CreateEnterpriseReceiver extends BroadcastReceiver {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseReceiver(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action fails both tests and does nothing.
        if ("com.dornemex.xt.login_succeed".equals(intent.getAction())) {
            activity.finish();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !DialogHelper.NetworkChecker.isNetworkAvailable()) {
            activity.showToast(activity.getString(R.string.network_error_notify));
        }
    }
}
