/*
 * run walks the given people, adds each id to the caller's builder, and copies name, job title and
 * hasOpened from the local store onto each person in place. success then redraws the activity's
 * contact list. People missing from the store keep their fields.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.List;

/** Fills the listed people's names and titles from the local store, then redraws the list. */
class FetchPersonInfoTask extends ApiRequester.TaskCallback<Object> {

    private final SelectReplyContactActivity activity;
    private final StringBuilder ids;
    private final List<Person> persons;

    FetchPersonInfoTask(SelectReplyContactActivity activity, StringBuilder ids, List<Person> persons) {
        this.activity = activity;
        this.ids = ids;
        this.persons = persons;
    }

    @Override
    public void run(Object input) throws AbsException {
        for (Person p : persons) {
            // Ids are joined by commas with none before the first, so people a and b give "a,b". A
            // builder passed in non-empty gets a comma before a.
            ids.append(ids.length() > 0 ? "," : "").append(p.id);
            Person cached = PersonCacheItem.getPersonDetail(p.id);
            if (cached != null) {
                p.name = cached.name;
                p.jobTitle = cached.jobTitle;
                p.hasOpened = cached.hasOpened;
            }
        }
    }

    @Override
    public void success(Object input) {
        activity.refreshContactList();
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
