package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.view.View;

/**
 * The search box of the department group screen: opens the search of the local group chats
 * (SearchLocalGroupActivity) for the same department.
 */
class SearchClickListener implements View.OnClickListener {

    private final DepartMentGroupActivity activity;

    SearchClickListener(DepartMentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(activity, "com.dornemex.eas.eclite.ui.SearchLocalGroupActivity");
        intent.putExtra("orgId", activity.orgId);
        intent.putExtra("orgName", activity.orgName);
        activity.startActivity(intent);
    }
}
