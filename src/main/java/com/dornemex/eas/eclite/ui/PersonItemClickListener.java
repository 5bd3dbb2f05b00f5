package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;

/**
 * A person's row (tagged with its Person) tapped: opens the person's profile.
 */
class PersonItemClickListener implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    PersonItemClickListener(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        XTNavOrgLastFragmentActivity.openPerson(activity, (Person) v.getTag());
    }
}
