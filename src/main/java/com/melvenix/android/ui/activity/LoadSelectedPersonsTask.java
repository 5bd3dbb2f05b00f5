/*
 * run goes through the given people, adding each id to the caller's comma-separated builder and
 * appending a person to the activity's selected list; success then redraws that list. The selected
 * list is appended to, not cleared, so earlier picks stay.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.List;

/** Reads the picked people from the local store into the picks shown at the bottom. */
class LoadSelectedPersonsTask extends ApiRequester.TaskCallback<Object> {

    private final SelectReplyContactActivity activity;
    private final List<Person> persons;
    private final StringBuilder ids;

    LoadSelectedPersonsTask(SelectReplyContactActivity activity, List<Person> persons, StringBuilder ids) {
        this.activity = activity;
        this.persons = persons;
        this.ids = ids;
    }

    @Override
    public void run(Object input) throws AbsException {
        for (Person p : persons) {
            ids.append(ids.length() > 0 ? "," : "").append(p.id);
            Person cached = PersonCacheItem.getPersonDetail(p.id);
            // The stored record is used when one exists. Otherwise the person as passed in is
            // added, so no pick is dropped.
            activity.selectedPersonList.add(cached != null ? cached : p);
        }
    }

    @Override
    public void success(Object input) {
        activity.refreshSelectedList();
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
