/*
 * Listens for changes to the account's company list and asks the work circle screen to refresh its
 * data.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.service.CompanySyncListener;

import java.lang.ref.WeakReference;

/**
 * Reloads the work circle list when the account's companies changed.
 */
class CompanySyncHandler implements CompanySyncListener {

    /**
     * Held weakly so the listener does not keep a closed screen alive; a collected or finishing
     * screen is skipped.
     */
    private final WeakReference<WorkCircleActivity> activityRef;

    CompanySyncHandler(WorkCircleActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCompanyListChanged() {
        WorkCircleActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.notifyDataSetChanged();
        }
    }
}
