/*
 * Handles one inbox page request. It stops the pull-to-refresh spinner, then on success stores the
 * parsed InboxList in the fragment, saves its items through the inbox DAO and sets the load-more
 * footer. A refusal shows the server's error and a network failure a fixed message; either way the
 * footer returns to idle so another load can start.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.InboxList;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Keeps the inbox page the server answered, which the list then loads; a short page ends the
 * load-more footer.
 */
class InboxLoadCallback implements RequestCallback<NetworkRequest> {

    /**
     * The page size a load-more page is measured against to tell whether more may follow.
     */
    static final int PAGE_SIZE = 20;

    private final InboxFragment fragment;
    private final int mode;

    InboxLoadCallback(InboxFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        fragment.pullToRefreshLayout.setRefreshing(false);
        if (!request.isSuccess()) {
            fragment.showFooterIdle();
            ToastUtils.showToast(fragment.mContext, request.getError(), 0);
            return;
        }
        InboxList list = InboxList.fromJson(request.getData());
        fragment.inboxList = list;
        fragment.inboxDao.save(list.getItems());
        // Only in mode 1 does a short page end the footer: 12 items in mode 1 show the end state,
        // while 12 items in any other mode leave it idle.
        if (mode == 1 && list.getItems().size() < PAGE_SIZE) {
            fragment.showFooterEnd();
        } else {
            fragment.showFooterIdle();
        }
    }

    @Override
    public void onError(Exception e) {
        fragment.pullToRefreshLayout.setRefreshing(false);
        fragment.showFooterIdle();
        ToastUtils.showToast(fragment.mContext, fragment.mContext.getString(R.string.inbox_network_error), 0);
    }
}
