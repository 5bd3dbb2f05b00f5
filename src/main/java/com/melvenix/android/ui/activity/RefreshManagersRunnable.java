/*
 * Replaces SetGroupManagersActivity's manager list with the given one, redraws its adapter and
 * rewrites the count label.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.client.R;

import java.util.List;

/** Shows the managers and their count against the cap of 5. */
class RefreshManagersRunnable implements Runnable {

    private final SetGroupManagersActivity activity;
    private final List<Person> managers;

    RefreshManagersRunnable(SetGroupManagersActivity activity, List<Person> managers) {
        this.activity = activity;
        this.managers = managers;
    }

    @Override
    public void run() {
        // Fills the activity's existing list in place rather than swapping in a new one, then
        // tells the adapter to redraw.
        activity.managerPersons.clear();
        activity.managerPersons.addAll(managers);
        activity.managerAdapter.notifyDataSetChanged();
        // With three managers the label reads the tip text followed by "(3/5)"; the 5 is fixed
        // here.
        activity.managerCountText.setText(String.format("%1$s(%2$d/%3$d)",
                activity.getString(R.string.common_mask_tips_admin), managers.size(), 5));
    }
}
