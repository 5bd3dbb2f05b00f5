package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.view.View;

/**
 * The message button of a profile page: opens the one-to-one chat with the person.
 */
class PrivateMessageClickListener implements View.OnClickListener {

    private final UserInfoFragmentActivity activity;

    PrivateMessageClickListener(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(activity, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("userId", activity.userId);
        intent.putExtra("title", activity.user == null ? "" : activity.user.getScreenName());
        activity.startActivity(intent);
    }
}
