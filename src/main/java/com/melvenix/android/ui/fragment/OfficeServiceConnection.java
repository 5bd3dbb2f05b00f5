/*
 * Binds the office document service into the status screen. On connect it wraps the binder in an
 * OfficeHelper, marks the activity bound and gives the helper to an existing list adapter. On
 * disconnect it only clears the bound flag and keeps the helper.
 */
package com.melvenix.android.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.norvavio.moffice.b.OfficeHelper;

/** The office app's document service for the status screen: once bound, its lists can open documents. */
class OfficeServiceConnection implements ServiceConnection {

    private final TimeLineBodyFragmentActivity activity;

    OfficeServiceConnection(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.officeHandler = new OfficeHelper(service);
        activity.serviceBound = true;
        // An adapter created after this call does not receive the helper from here.
        if (activity.listAdapter != null) {
            activity.listAdapter.setOfficeHelper(activity.officeHandler);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
