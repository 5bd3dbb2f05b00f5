package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.network.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts, off the main thread, the department's people among those picked, then shows the count
 * against the department's total.
 */
class AllPersonsCallback implements TaskManager.Task<List<Person>> {

    private final NavOrgNewActivity activity;
    private final int total;
    private final List<Person> inOrg;
    private final List<Person> selected;

    AllPersonsCallback(NavOrgNewActivity activity, int total) {
        this.activity = activity;
        this.total = total;
        this.inOrg = new ArrayList<>(activity.currentOrgPersons);
        this.selected = new ArrayList<>(activity.selectedPersons);
    }

    @Override
    public List<Person> run(Object param) {
        inOrg.retainAll(selected);
        return inOrg;
    }

    @Override
    public void onDone(List<Person> selectedInOrg) {
        activity.selectedInOrg.clear();
        activity.selectedInOrg.addAll(selectedInOrg);
        activity.updateSelectedCount(total);
    }
}
