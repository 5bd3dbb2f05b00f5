/*
 * Receives the app's sign-in broadcast and connectivity changes for the name step: a sign-in
 * closes the screen, and a change that leaves no network shows a toast.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.client.R;

/**
 * Closes the name step once a sign-in succeeded, and tells when the device went offline.
 */
class UserNameReceiver extends BroadcastReceiver {

    private final CreateEnterpriseUserNameActivity activity;

    UserNameReceiver(CreateEnterpriseUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal keeps an intent without an action from failing here.
        if ("com.dornemex.xt.login_succeed".equals(intent.getAction())) {
            activity.finish();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !DialogHelper.NetworkChecker.isNetworkAvailable()) {
            // A change that brings the network back shows nothing.
            ToastHelper.show(activity, activity.getString(R.string.network_error_notify));
        }
    }
}
