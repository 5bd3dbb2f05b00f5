package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reloads the colleagues tab when the device gets a connection again, or when the recent
 * contacts changed (a profile followed someone).
 */
class ConnectivityReceiver extends BroadcastReceiver {

    private final XTColleagueFragment fragment;

    ConnectivityReceiver(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return;
            }
        }
        fragment.loadContacts();
    }
}
