/*
 * Handles the answer to a request for a page of groups. It parses each entry of the answer's list
 * into a GroupInfo, saves them all through the group DAO and restarts the activity's loader, so
 * the list is read back from the store. A refusal from the server and a network error both just
 * stop the spinner and show a toast.
 */
package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the network's groups came: they are stored and the list reloads from the store.
 */
class GroupListCallback implements RequestCallback<NetworkRequest> {

    private final MyGroupListFragmentActivity activity;
    private final GroupDao dao;
    private final boolean isPrepend;

    GroupListCallback(MyGroupListFragmentActivity activity, GroupDao dao, boolean isPrepend) {
        this.activity = activity;
        this.dao = dao;
        this.isPrepend = isPrepend;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        // Stopped before any check, so the spinner also ends when the server refuses.
        activity.listHolder.refreshLayout.setRefreshing(false);
        if (!request.isSuccess()) {
            ToastUtils.showToast(activity, request.getError());
            return;
        }
        JSONObject data = request.getData();
        // A missing data object or list gives an empty page rather than an error.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        List<GroupInfo> groups = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            GroupInfo g = new GroupInfo();
            g.groupId = o.optString("groupId");
            g.groupName = o.optString("groupName");
            // Every group saved from this request gets type 2.
            g.groupType = 2;
            groups.add(g);
        }
        dao.saveAll(groups);
        activity.getSupportLoaderManager().restartLoader(0, null, activity.listHolder);
        // The empty state needs both conditions: this page brought no groups and the adapter holds
        // no rows.
        activity.listHolder.setEmptyState(groups.isEmpty() && activity.listHolder.adapter.getCount() == 0);
    }

    @Override
    public void onError(Exception e) {
        activity.listHolder.refreshLayout.setRefreshing(false);
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        ToastUtils.showToast(activity, String.valueOf(e.getMessage()));
    }
}
