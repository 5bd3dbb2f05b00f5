package com.dornemex.eas.eclite.ui;

/**
 * Scrolls the department path to its end, the department on screen.
 */
class RefreshRunnable implements Runnable {

    private final NavOrgActivity activity;

    RefreshRunnable(NavOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.departmentAdapter.getItemCount();
        if (count > 0) {
            activity.departmentRecycler.scrollToPosition(count - 1);
        }
    }
}
