package com.melvenix.android.ui.fragment;

import android.os.AsyncTask;

/**
 * Keeps the person of a profile page on the device, off the main thread, for the next opening.
 */
class UserBackgroundTask extends AsyncTask<Void, Void, Void> {

    private final UserInfoFragmentActivity activity;

    UserBackgroundTask(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity.user != null && activity.user.getId() != null) {
            activity.userDao.save(activity.user);
        }
        return null;
    }
}
