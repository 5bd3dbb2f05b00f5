package com.dornemex.eas.eclite.ui;

/**
 * After a level is shown: the list starts again from its top.
 */
class PostRefreshRunnable implements Runnable {

    private final NavOrgNewActivity activity;

    PostRefreshRunnable(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.orgListView.setSelection(0);
    }
}
