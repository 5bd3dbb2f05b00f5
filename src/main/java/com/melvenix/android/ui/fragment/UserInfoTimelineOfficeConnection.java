/*
 * Keeps UserInfoTimelineFragment in step with its binding to the office document service. On
 * connection it wraps the binder in a WpsOfficeHelper, stores the helper in the fragment's
 * wpsCallback, marks serviceBound and hands the helper to the adapter if there is one. A
 * disconnection only clears serviceBound.
 */
package com.melvenix.android.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.norvavio.moffice.helper.WpsOfficeHelper;

/** The office app's document service for a person's timeline: once bound, its list can open documents. */
class UserInfoTimelineOfficeConnection implements ServiceConnection {

    private final UserInfoTimelineFragment fragment;

    UserInfoTimelineOfficeConnection(UserInfoTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.wpsCallback = new WpsOfficeHelper(service);
        fragment.serviceBound = true;
        if (fragment.timelineAdapter != null) {
            fragment.timelineAdapter.setOfficeHelper(fragment.wpsCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.serviceBound = false;
    }
}
