package com.dornemex.eas.eclite.ui;

/**
 * A department of the path tapped: goes back up to it, one level at a time.
 */
class DepartmentSwitchCallback implements DepartmentAdapter.OnItemClickListener {

    private final NavOrgNewActivity activity;

    DepartmentSwitchCallback(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        for (int i = 0; i < index; i++) {
            TitleLeftClickListener2.up(activity);
        }
    }
}
