/*
 * Handles one page of search results. The loading view hides in every case. A failed answer resets
 * the footer and shows its error; a good one is parsed and appended to the screen's list.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.Contact;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/** A page of the search's people, added to the list; a full page lets the next one load. */
class ContactSearchCallback implements RequestCallback<NetworkRequest> {

    private final GetContactListActivity activity;

    ContactSearchCallback(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        activity.loadingLayout.setVisibility(android.view.View.GONE);
        if (!request.isSuccess()) {
            activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
            ToastUtils.show(activity, request.getError());
            return;
        }
        List<Contact> found = ContactParser.fromAnswer(request.getData());
        // Appended rather than replacing, so earlier pages stay in the list.
        activity.contacts.addAll(found);
        activity.notifyDataSetChanged();
        // A short page ends the list: with pageSize 20, a page of 20 advances page for the next
        // scroll load, while 12 marks the end. An exact last page of 20 leads to one more empty
        // request.
        if (found.size() < activity.pageSize) {
            activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.TheEnd);
        } else {
            activity.page++;
            activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.loadingLayout.setVisibility(android.view.View.GONE);
        activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
    }
}
