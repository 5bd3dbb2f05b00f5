package com.dornemex.eas.eclite.ui;

/**
 * Scrolls the department path to its end, the department on screen.
 */
class RefreshRunnable2 implements Runnable {

    private final NavOrgNewActivity activity;

    RefreshRunnable2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.departmentAdapter.getItemCount();
        if (count > 0) {
            activity.departmentList.scrollToPosition(count - 1);
        }
    }
}
