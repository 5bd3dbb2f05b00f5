/*
 * Toggles the department's pickable heads and members in the activity's shared selectedPersons
 * list, then has the activity redraw the row ticks to match the outcome.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * The department's select-all row: ticks every head and member who can be picked, or unticks
 * them all when they all are.
 */
class SelectAllClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final List<Person> leaders;
    private final List<Person> members;

    SelectAllClickListener(NavOrgActivity activity, List<Person> leaders, List<Person> members) {
        this.activity = activity;
        this.leaders = leaders;
        this.members = members;
    }

    @Override
    public void onClick(View v) {
        List<Person> all = new ArrayList<>(leaders);
        all.addAll(members);
        List<Person> pickable = new ArrayList<>();
        for (Person p : all) {
            if (PersonSelectClickListener.selectable(activity, p)) {
                pickable.add(p);
            }
        }
        // Only pickable people decide the outcome: if any of them is not yet picked, the tap
        // picks; if all are, or none is pickable, it unpicks. Example: three people, two pickable,
        // one of those picked, gives select.
        boolean selectAll = !activity.selectedPersons.containsAll(pickable);
        // Everyone of this department is dropped first, so unpicking needs no second pass, and the
        // contains check below keeps re-adding from duplicating.
        activity.selectedPersons.removeAll(all);
        if (selectAll) {
            for (Person p : all) {
                if (PersonSelectClickListener.selectable(activity, p) && !activity.selectedPersons.contains(p)) {
                    activity.selectedPersons.add(p);
                }
            }
        }
        activity.updateItemCheckIcons(selectAll, members, leaders);
    }
}
