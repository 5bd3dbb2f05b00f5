/*
 * Collapses the member list back to its limited view by setting the activity's flag and redrawing
 * with the lists this listener was built with.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * The row under all the members: shows only the first ones again.
 */
class StopFooterClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final List<Person> members;
    private final List<Person> leaders;

    StopFooterClickListener(NavOrgActivity activity, List<Person> members, List<Person> leaders) {
        this.activity = activity;
        this.members = members;
        this.leaders = leaders;
    }

    @Override
    public void onClick(View v) {
        // Set before renderMemberList so the redraw reads the limited state.
        activity.showLimitedFooter = true;
        activity.renderMemberList(members, leaders, false);
    }
}
