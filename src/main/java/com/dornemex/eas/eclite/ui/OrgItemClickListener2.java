/*
 * Turns a list position into an adapter item and branches on its type: a department goes to
 * loadOrgData, and a person either opens a profile or toggles membership in the activity's
 * selectedPersons. Either toggle outcome then recomputes the select-all state.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dornemex.eas.eclite.adapter.org.OrgListAdapter;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;

/**
 * A row of the organisation list tapped: a department opens its level; a person is picked or
 * dropped while picking people, else the person's profile opens.
 */
class OrgItemClickListener2 implements AdapterView.OnItemClickListener {

    private final NavOrgNewActivity activity;

    OrgItemClickListener2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header views, so they are subtracted; a tap on a header
        // (index below zero) or past the adapter's rows is ignored.
        int index = position - activity.orgListView.getHeaderViewsCount();
        if (index < 0 || index >= activity.orgListAdapter.getCount()) {
            return;
        }
        Object item = activity.orgListAdapter.getItem(index);
        if (item instanceof Org) {
            if (activity.isOrgItemClick) {
                activity.loadOrgData((Org) item, activity.partnerType);
            }
        } else if (!activity.isFromPersonSelect) {
            XTNavOrgLastFragmentActivity.openPerson(activity, (Person) item);
        } else if (!activity.selectedPersons.remove(item)) {
            if (OrgListAdapter.canPick((Person) item, "is_from_create_task".equals(activity.fromType))) {
                activity.selectedPersons.add((Person) item);
            }
            SelectAllClickListener2.selectionChanged(activity);
        } else {
            SelectAllClickListener2.selectionChanged(activity);
        }
    }
}
