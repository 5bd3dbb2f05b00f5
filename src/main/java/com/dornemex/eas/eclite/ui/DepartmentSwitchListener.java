package com.dornemex.eas.eclite.ui;

/**
 * A department of the path tapped: goes back up to it, one level at a time.
 */
class DepartmentSwitchListener implements DepartmentAdapter.OnItemClickListener {

    private final NavOrgActivity activity;

    DepartmentSwitchListener(NavOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        for (int i = 0; i < index; i++) {
            if (activity.orgDetailQueue != null) {
                activity.popOrgDetail();
            } else {
                activity.popOrgSummary();
            }
        }
    }
}
