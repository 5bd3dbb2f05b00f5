package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.event.DeleteManagerEvent;
import com.melvenix.android.util.BusHelper;

/** A long press on a manager asks to take the role away, in either mode. */
class ManagerItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final SetGroupManagersActivity activity;

    ManagerItemLongClickListener(SetGroupManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BusHelper.post(new DeleteManagerEvent(((Person) parent.getItemAtPosition(position)).id));
        return true;
    }
}
