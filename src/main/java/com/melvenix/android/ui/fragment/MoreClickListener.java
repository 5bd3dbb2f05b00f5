package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.android.util.ActivityLauncher;

/**
 * The title's right button of a one-to-one session: opens the other person's profile (the
 * session's last message from them names them).
 */
class MoreClickListener implements View.OnClickListener {

    private final SessionFragmentActivity activity;

    MoreClickListener(SessionFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.melvenix.android.domain.SessionMessage other = activity.findSessionWithService(false);
        if (other != null) {
            ActivityLauncher.showUserInfo(activity, other.mUser);
        }
    }
}
