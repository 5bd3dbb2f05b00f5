package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.adapter.HeaderPersonAdapter;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;

/**
 * A department head tapped in the heads' row: opens the person's profile.
 */
class HeaderPersonCallback implements HeaderPersonAdapter.Callback {

    private final NavOrgNewActivity activity;

    HeaderPersonCallback(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Person person) {
        XTNavOrgLastFragmentActivity.openPerson(activity, person);
    }
}
