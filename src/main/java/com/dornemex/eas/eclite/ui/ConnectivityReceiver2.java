package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.util.NetworkUtils;

/**
 * The organisation screen's receiver: a light app's share closes the screen; the network coming
 * back loads the first level again when it failed.
 */
class ConnectivityReceiver2 extends BroadcastReceiver {

    private final NavOrgNewActivity activity;

    ConnectivityReceiver2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("light_app_share".equals(intent.getAction())) {
            activity.finish();
        } else if (activity.isFirstLoad && NetworkUtils.isNetworkAvailable(context)) {
            activity.isFirstLoad = false;
            activity.loadOrgData(null, activity.partnerType);
        }
    }
}
