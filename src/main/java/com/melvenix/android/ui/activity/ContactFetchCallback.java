/*
 * Handles the server's full colleague list. A successful answer is parsed and passed to the screen
 * to store and show. A failed answer or an error resets the loading footer to idle and shows a
 * message.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.ToastUtils;

/** The server's people to pick from: kept and shown; its error is shown. */
class ContactFetchCallback implements RequestCallback<NetworkRequest> {

    private final GetContactListActivity activity;

    ContactFetchCallback(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        if (request.isSuccess()) {
            activity.submitContacts(ContactParser.fromAnswer(request.getData()));
        } else {
            activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
            ToastUtils.show(activity, request.getError());
        }
    }

    @Override
    public void onError(Exception e) {
        activity.contactLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
        // An exception may carry no message, so its toString is shown instead of null.
        ToastUtils.show(activity, e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
