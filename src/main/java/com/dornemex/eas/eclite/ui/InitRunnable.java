package com.dornemex.eas.eclite.ui;

/**
 * The organisation screen's first load: the level of the intent's orgId, or the root.
 */
class InitRunnable implements Runnable {

    private final NavOrgActivity activity;

    InitRunnable(NavOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadOrgChildren(null, activity.partnerType);
    }
}
