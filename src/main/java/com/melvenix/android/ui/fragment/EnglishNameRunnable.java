package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.model.UserProfile;

/**
 * Shows the user's English name after their name on the profile settings.
 */
class EnglishNameRunnable implements Runnable {

    private final SettingFragment activity;
    private final UserProfile profile;

    EnglishNameRunnable(SettingFragment activity, UserProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void run() {
        activity.personNameText.setText(activity.personNameText.getText() + " (" + profile.eName + ")");
    }
}
