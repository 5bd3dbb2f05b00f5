/*
 * Stores the server's colleague list on the device in run. It then replaces the screen's list with
 * it and marks the footer as at the end.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.Contact;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/** Keeps the server's people on the device and shows them. */
class ContactsSubmitCallback extends ApiRequester.LoadCallback<Object> {

    private final GetContactListActivity activity;
    private final List<Contact> list;

    ContactsSubmitCallback(GetContactListActivity activity, Object input, List<Contact> list) {
        super(input);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run(Object input) throws AbsException {
        activity.contactDao.saveAll(ContactParser.toKept(list));
    }

    @Override
    public void success(Object input) {
        activity.contacts.clear();
        activity.contacts.addAll(list);
        activity.notifyDataSetChanged();
        // TheEnd, because this list is shown whole and not loaded in pages.
        activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.TheEnd);
    }

    /**
     * A failed save still shows the fetched people, since they are already in memory; only the
     * stored copy is missing.
     */
    @Override
    public void fail(Object input, AbsException exception) {
        success(input);
    }
}
