/*
 * run reads the colleagues stored on the device, and success replaces the screen's list with them
 * and resets the footer. The server is then asked when this is a refresh or nothing was stored. It
 * is also asked whenever the read fails.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.Contact;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/** Shows the people kept on the device, then (on a refresh, or with none kept) asks the server. */
class ContactListLoadCallback extends ApiRequester.LoadCallback<Object> {

    private final GetContactListActivity activity;
    private final boolean refresh;
    /**
     * Set by run and read by success, so success depends on run having completed first.
     */
    private List<Contact> kept;

    ContactListLoadCallback(GetContactListActivity activity, Object input, boolean refresh) {
        super(input);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run(Object input) throws AbsException {
        kept = ContactParser.fromKept(activity.contactDao.getAll());
    }

    @Override
    public void success(Object input) {
        activity.contacts.clear();
        activity.contacts.addAll(kept);
        activity.notifyDataSetChanged();
        activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
        // E.g. a first open with an empty store fetches, while a later open with 30 stored people
        // shows them and skips the server.
        if (refresh || kept.isEmpty()) {
            activity.fetchContacts();
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.fetchContacts();
    }
}
