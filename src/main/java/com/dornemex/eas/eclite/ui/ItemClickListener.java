package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A group chat picked on the department group screen becomes the department's group.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final DepartMentGroupActivity activity;

    ItemClickListener(DepartMentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.createDeptGroup(activity.adapter.getItem(position));
    }
}
