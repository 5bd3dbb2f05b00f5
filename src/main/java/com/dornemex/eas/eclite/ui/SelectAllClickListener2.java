/*
 * Handles the select-all row on the newer organisation screen and recomputes all that depends on
 * the selection. Both this row and SelectPersonsCallback go through selectionChanged, which reads
 * currentOrgPersons and selectedPersons and writes selectedInOrg and isAllSelected back into the
 * activity.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.adapter.org.OrgListAdapter;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.client.R;

/**
 * The department's select-all row: picks everyone of the department who can be picked, or drops
 * them all when all are picked.
 */
class SelectAllClickListener2 implements View.OnClickListener {

    private final NavOrgNewActivity activity;

    SelectAllClickListener2(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Relies on isAllSelected as last set by selectionChanged, so the flag has to be current
        // before a tap; a task-creation screen (fromType "is_from_create_task") judges pickability
        // with its own rule.
        boolean selectAll = !activity.isAllSelected;
        activity.selectedPersons.removeAll(activity.currentOrgPersons);
        if (selectAll) {
            for (Person p : activity.currentOrgPersons) {
                if (OrgListAdapter.canPick(p, "is_from_create_task".equals(activity.fromType))) {
                    activity.selectedPersons.add(p);
                }
            }
        }
        selectionChanged(activity);
    }

    /** After the selection changed: the department's count and select-all tick, the lists, the confirm button. */
    static void selectionChanged(NavOrgNewActivity activity) {
        // Rebuilt from scratch each time, so it holds just this department's picked people, in
        // list order.
        activity.selectedInOrg.clear();
        for (Person p : activity.currentOrgPersons) {
            if (activity.selectedPersons.contains(p)) {
                activity.selectedInOrg.add(p);
            }
        }
        boolean fromCreateTask = "is_from_create_task".equals(activity.fromType);
        boolean anyPickable = false;
        boolean allPicked = true;
        for (Person p : activity.currentOrgPersons) {
            if (OrgListAdapter.canPick(p, fromCreateTask)) {
                anyPickable = true;
                allPicked &= activity.selectedPersons.contains(p);
            }
        }
        // True when every pickable person is picked, or when every listed person is picked; an
        // empty department is never all selected. Example: four people, two pickable and both
        // picked, gives true even though selectedInOrg holds two of four.
        activity.isAllSelected = (anyPickable && allPicked) || (!activity.currentOrgPersons.isEmpty()
                && activity.selectedInOrg.size() == activity.currentOrgPersons.size());
        activity.selectAllIcon.setImageResource(activity.isAllSelected ? R.drawable.file_img_tick_down
                : R.drawable.file_img_tick_normal);
        activity.orgListAdapter.setPersons(activity.selectedPersons);
        activity.selectPersonsAdapter.setData(activity.selectedPersons);
        activity.updateConfirmButton();
        // The count uses the department's reported total once its detail is loaded, otherwise the
        // number of people listed.
        activity.updateSelectedCount(activity.currentOrgDetail != null ? activity.currentOrgDetail.getTotal()
                : activity.currentOrgPersons.size());
    }
}
