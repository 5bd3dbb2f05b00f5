package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;

/**
 * A member row (tagged with its Person) tapped: opens the person's profile.
 */
class MemberItemClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;

    MemberItemClickListener(NavOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        XTNavOrgLastFragmentActivity.openPerson(activity, (Person) v.getTag());
    }
}
