/*
 * Receives the delete request's outcome. On success the thread is removed by tid from the
 * fragment's list. A rejected request or a network error shows a toast instead.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The server deleted the thread: it leaves the list too; else the server's reason shows. */
class DeleteSessionCallback implements RequestCallback<CheckPointDetailRequest> {

    private final MessageFragment fragment;
    private final String tid;
    private final long lastMessageTime;

    DeleteSessionCallback(MessageFragment fragment, String tid, long lastMessageTime) {
        this.fragment = fragment;
        this.tid = tid;
        this.lastMessageTime = lastMessageTime;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        if (request.isSuccess()) {
            fragment.removeSession(tid);
        } else if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), request.getError(), 0);
        }
    }

    @Override
    public void onError(Exception e) {
        // The same detachment check applies here. Only a fixed network error is shown, not the
        // exception's text.
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.inbox_network_error), 0);
        }
    }
}
