package com.dornemex.eas.eclite.ui.login;

import com.melvenix.android.model.Person;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.adapter.PersonListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the people who signed in on this device from the register screen's PersonDao, off the
 * main thread, and lists them on the screen; without them the list and its arrow stay hidden.
 */
class PersonLoadCallback extends ApiRequester.LoadCallback<Object> {

    private final ECRegisterActivity activity;
    private List<Person> persons = new ArrayList<>();

    PersonLoadCallback(ECRegisterActivity activity, Object input) {
        super(input);
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        persons = activity.personDao.queryAll();
    }

    @Override
    public void success(Object input) {
        show(persons);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        show(new ArrayList<Person>());
    }

    private void show(List<Person> list) {
        activity.personList = list;
        activity.personAdapter = new PersonListAdapter(activity, list);
        activity.mListView.setAdapter(activity.personAdapter);
        activity.updatePersonListVisibility();
    }
}
