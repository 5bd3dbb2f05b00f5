package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * OK on the local group search's question: the group becomes the department's group.
 */
class UpdateDeptGroupListener implements DialogInterface.OnClickListener {

    private final SearchLocalGroupActivity activity;
    private final GroupInfo group;

    UpdateDeptGroupListener(SearchLocalGroupActivity activity, GroupInfo group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.createGroup(group);
    }
}
