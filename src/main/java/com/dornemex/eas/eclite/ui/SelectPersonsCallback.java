package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.adapter.HeaderPersonAdapter;

/**
 * A picked person tapped in the row of those picked: drops the person.
 */
class SelectPersonsCallback implements HeaderPersonAdapter.Callback {

    private final NavOrgNewActivity activity;

    SelectPersonsCallback(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Person person) {
        activity.selectedPersons.remove(person);
        SelectAllClickListener2.selectionChanged(activity);
    }
}
