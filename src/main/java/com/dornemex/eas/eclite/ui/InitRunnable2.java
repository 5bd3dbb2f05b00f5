package com.dornemex.eas.eclite.ui;

/**
 * The organisation screen's first load: the intent's department or orgId, or the root.
 */
class InitRunnable2 implements Runnable {

    private final NavOrgNewActivity activity;

    InitRunnable2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadOrgData(null, activity.partnerType);
    }
}
