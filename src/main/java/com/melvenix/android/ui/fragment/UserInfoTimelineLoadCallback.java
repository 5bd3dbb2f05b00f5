/*
 * Receives one page of a person's timeline and writes it into UserInfoTimelineFragment's shared
 * fields: loadingFlag, the item list, the adapter and the footer. Creating the callback raises
 * loadingFlag, which UserInfoTimelineScrollListener checks before it asks for another page, and
 * both outcomes lower it again. A failed reply takes the error path and then shows the request's
 * error as a toast.
 */
package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.Status;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/**
 * A page of a person's timeline: shown in place of the list (clear) or after it; a full page
 * moves on to the next page number, a short one ends the list.
 */
class UserInfoTimelineLoadCallback implements RequestCallback<NetworkRequest> {

    private final UserInfoTimelineFragment fragment;
    private final boolean clear;

    UserInfoTimelineLoadCallback(UserInfoTimelineFragment fragment, boolean clear) {
        this.fragment = fragment;
        this.clear = clear;
        fragment.loadingFlag = true;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        fragment.loadingFlag = false;
        fragment.refreshLayout.setRefreshComplete();
        if (!request.isSuccess()) {
            // onError(null) resets the flag, the refresh spinner and the footer. The toast is
            // shown only while the fragment is still attached to an activity.
            onError(null);
            if (fragment.getActivity() != null) {
                ToastUtils.showToast(fragment.getActivity(), request.getError());
            }
            return;
        }
        // A null result leaves page null. When clear is true the list is still emptied, so a
        // refresh that returns nothing ends on the no-data view.
        Object json = request.getResult();
        List<Status> page = json == null ? null : new Gson().<List<Status>>fromJson(json.toString(),
                new TypeToken<List<Status>>() {
                }.getType());
        if (clear) {
            fragment.timelineItems.clear();
        }
        if (page != null) {
            fragment.timelineItems.addAll(page);
        }
        fragment.timelineAdapter.notifyDataSetChanged();
        fragment.updateNoDataView();
        // A page of 20 or more items counts as full, so pageIndex moves on: 20 items take page 1
        // to page 2. A page of 19 items, or a null page, marks the footer as the end instead.
        if (page != null && page.size() >= 20) {
            fragment.pageIndex++;
            fragment.showFooterIdle();
        } else {
            fragment.footerView.setState(com.melvenix.android.ui.view.LoadMoreFooter.FooterState.TheEnd);
        }
    }

    @Override
    public void onError(Exception e) {
        fragment.loadingFlag = false;
        fragment.refreshLayout.setRefreshComplete();
        fragment.footerView.setState(com.melvenix.android.ui.view.LoadMoreFooter.FooterState.TheEnd);
        fragment.updateNoDataView();
    }
}
