/*
 * Handles the scope-detail reply. It dismisses the progress dialog, parses the reply into
 * ScopeData and stores it, and copies its groups. It then splits scopeIds into the "-1"
 * whole-company marker and plain group ids, sets selectedCount, and binds a new GroupAdapter to
 * groupListView. A server error or a parse failure shows a toast and leaves the screen's data as
 * it was.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.android.domain.ScopeData;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.adapter.GroupAdapter;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;

/**
 * The account's groups fill the list, with the groups of its scope now chosen (and the whole
 * company ticked when the scope holds it).
 */
class ScopeGroupsCallback implements RequestCallback<CheckPointDetailRequest> {
    private final MobileSignScopeActivity activity;

    ScopeGroupsCallback(MobileSignScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        activity.mProgressDialog.dismiss();
        if (!request.isSuccess()) {
            ToastUtils.show(activity, request.getError());
            return;
        }
        ScopeData scope;
        try {
            // Both a parse error and a failed cast land in the catch below.
            scope = (ScopeData) request.parseData();
        } catch (Exception e) {
            ToastUtils.show(activity, String.valueOf(e.getMessage()));
            return;
        }
        activity.scopeData = scope;
        activity.groups = new ArrayList<GroupInfo>(scope.groups);
        activity.selectedIds = new ArrayList<String>();
        // Example: scopeIds ["-1","g1","g2"] give includeAll true with the tick icon, selectedIds
        // [g1, g2] and selectedCount 2.
        for (String id : scope.scopeIds) {
            // includeAll is only ever set to true here; a scope without "-1" leaves its earlier
            // value.
            if ("-1".equals(id)) {
                activity.includeAll = true;
                activity.networkImageView.setImageResource(R.drawable.file_img_tick_down);
            } else {
                activity.selectedIds.add(id);
            }
        }
        activity.selectedCount = activity.selectedIds.size();
        // The adapter receives the same selectedIds list object that ScopeItemClickListener later
        // edits.
        activity.adapter = new GroupAdapter(activity, activity.groups, activity.selectedIds);
        activity.groupListView.setAdapter(activity.adapter);
    }

    @Override
    public void onError(Exception e) {
        activity.mProgressDialog.dismiss();
        ToastUtils.show(activity, String.valueOf(e.getMessage()));
    }
}
