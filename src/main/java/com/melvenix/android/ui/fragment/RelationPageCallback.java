/*
 * Handles one page of a person's relations, completing the refresh indicator first. The users
 * array is parsed with Gson into Contact objects in fetchedUsers, and updateList receives this
 * callback's type. Any failure sets fetchedUsers to null and updates only the footer; a server
 * rejection also shows a toast.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import org.json.JSONArray;

import java.util.List;

/**
 * A page of a person's relations (data.users): shown in place of the list (type 0) or after it
 * (type 1); a failure shows the server's message.
 */
class RelationPageCallback implements RequestCallback<NetworkRequest> {

    private final UserInfoRelationshipFragment fragment;
    private final int type;

    RelationPageCallback(UserInfoRelationshipFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        fragment.refreshLayout.setRefreshComplete();
        if (!request.isSuccess()) {
            // A null here marks that this call produced no users, before the footer is updated.
            fragment.fetchedUsers = null;
            fragment.updateFooterState();
            if (fragment.getActivity() != null) {
                ToastUtils.showToast(fragment.getActivity(), request.getError());
            }
            return;
        }
        // A missing users key leaves fetchedUsers null, yet updateList still runs; an empty array
        // yields an empty list.
        JSONArray users = request.getData().optJSONArray("users");
        // The TypeToken subclass keeps the generic List<Contact> type that erasure would lose, so
        // Gson builds Contact elements.
        fragment.fetchedUsers = users == null ? null : new Gson().<List<Contact>>fromJson(users.toString(),
                new TypeToken<List<Contact>>() {
                }.getType());
        fragment.updateList(type);
        fragment.updateFooterState();
    }

    @Override
    public void onError(Exception e) {
        fragment.refreshLayout.setRefreshComplete();
        fragment.fetchedUsers = null;
        fragment.updateFooterState();
    }
}
