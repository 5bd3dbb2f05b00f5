package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;

/** Tapping a picked person in the bottom strip takes the pick back. */
class SelectedPersonClickListener implements SelectedPersonAdapter.OnItemClickListener {

    private final SelectReplyContactActivity activity;

    SelectedPersonClickListener(SelectReplyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Person person) {
        activity.presenter.selectPerson(person);
    }
}
