/*
 * Reply to the scope commit sent by MobileSignScopeActivity. Both paths first dismiss the progress
 * dialog. A server failure or an exception shows its message as a toast. Success rebuilds
 * selectedGroups from the groups whose id is in selectedIds, then calls finishWithResult.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;

/**
 * The server took the scope: the chosen groups go back to the caller. Otherwise its reason shows.
 */
class ScopeCommitCallback implements RequestCallback<NetworkRequest> {
    private final MobileSignScopeActivity activity;

    ScopeCommitCallback(MobileSignScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        activity.mProgressDialog.dismiss();
        if (!request.isSuccess()) {
            ToastUtils.show(activity, request.getError());
            return;
        }
        // A fresh list each time, ordered as groups is rather than in the order ids were picked.
        // When groups or selectedIds is null, an empty list goes back.
        activity.selectedGroups = new ArrayList<GroupInfo>();
        if (activity.groups != null && activity.selectedIds != null) {
            for (GroupInfo group : activity.groups) {
                if (activity.selectedIds.contains(group.getId())) {
                    activity.selectedGroups.add(group);
                }
            }
        }
        activity.finishWithResult();
    }

    @Override
    public void onError(Exception e) {
        activity.mProgressDialog.dismiss();
        // String.valueOf turns a null message into the text "null" instead of failing.
        ToastUtils.show(activity, String.valueOf(e.getMessage()));
    }
}
