/*
 * Opens StatusDetailsActivity for a tapped row of a person's timeline list, passing the row's
 * Status and the WEIBO details type as extras.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.activity.StatusDetailsActivity;

/**
 * A status tapped in a person's timeline opens its details.
 */
class UserInfoTimelineItemClickListener implements AdapterView.OnItemClickListener {

    private final UserInfoTimelineFragment fragment;

    UserInfoTimelineItemClickListener(UserInfoTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A row whose item is not a Status, including a null item, opens nothing.
        if (item instanceof Status) {
            Intent intent = new Intent(fragment.getActivity(), StatusDetailsActivity.class);
            intent.putExtra("Type", StatusDetailsActivity.STATUSDETAILSTYPE.WEIBO);
            intent.putExtra("Status", (Status) item);
            // The screen is started from the fragment, so the fragment's host activity launches
            // it.
            fragment.startActivity(intent);
        }
    }
}
