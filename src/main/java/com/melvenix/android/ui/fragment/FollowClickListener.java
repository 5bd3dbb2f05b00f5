package com.melvenix.android.ui.fragment;

import android.view.View;

/**
 * The follow button of a profile page: follows the person, or stops following them.
 */
class FollowClickListener implements View.OnClickListener {

    private final UserInfoFragmentActivity activity;

    FollowClickListener(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateFollowState(!activity.isFollowing, activity.userId);
    }
}
