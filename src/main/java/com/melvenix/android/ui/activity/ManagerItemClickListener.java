/*
 * Posts a DeleteManagerEvent with the tapped person's id on the event bus, but only while
 * editState is 2. Taps in any other state do nothing.
 */
package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.event.DeleteManagerEvent;
import com.melvenix.android.util.BusHelper;

/** In edit mode, tapping a manager asks to take the role away. */
class ManagerItemClickListener implements AdapterView.OnItemClickListener {

    private final SetGroupManagersActivity activity;

    ManagerItemClickListener(SetGroupManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.editState == 2) {
            // The adapter's item at this position must be a Person, since it is cast directly.
            BusHelper.post(new DeleteManagerEvent(((Person) parent.getItemAtPosition(position)).id));
        }
    }
}
