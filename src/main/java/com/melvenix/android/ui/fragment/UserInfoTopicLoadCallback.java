/*
 * Receives one page of a person's topics and hands it to UserInfoTopicFragment through the
 * fragment's fetchedTopics field. applyTopics then reads that field with the mode given at
 * construction. Success and failure end the same way: the refresh spinner stops, then applyTopics
 * and updateFooter run. On failure fetchedTopics is null.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/**
 * A page of a person's topics: shown in place of the list (mode 0) or after it (mode 1).
 */
class UserInfoTopicLoadCallback implements RequestCallback<NetworkRequest> {

    private final UserInfoTopicFragment fragment;
    private final int mode;

    UserInfoTopicLoadCallback(UserInfoTopicFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        fragment.refreshLayout.setRefreshComplete();
        if (!request.isSuccess()) {
            // A failed reply takes the error path first, so the list and footer are updated before
            // the toast. The toast needs the fragment to still be attached.
            onError(null);
            if (fragment.getActivity() != null) {
                ToastUtils.showToast(fragment.getActivity(), request.getError());
            }
            return;
        }
        Object json = request.getResult();
        // A null result also leaves fetchedTopics null, the same as a failure.
        fragment.fetchedTopics = json == null ? null : new Gson().<List<TopicItem>>fromJson(json.toString(),
                new TypeToken<List<TopicItem>>() {
                }.getType());
        fragment.applyTopics(mode);
        fragment.updateFooter();
    }

    @Override
    public void onError(Exception e) {
        fragment.refreshLayout.setRefreshComplete();
        fragment.fetchedTopics = null;
        fragment.applyTopics(mode);
        fragment.updateFooter();
    }
}
