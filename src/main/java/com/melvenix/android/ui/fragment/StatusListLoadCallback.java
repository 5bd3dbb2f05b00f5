package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.Status;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the status's comments, forwards or likes: a first page takes the list's place, a later
 * one (asked for with max_id) goes after it; the list shows if it is the one chosen.
 */
abstract class StatusListLoadCallback implements RequestCallback<NetworkRequest> {

    final TimeLineBodyFragmentActivity activity;
    private final int mode;

    StatusListLoadCallback(TimeLineBodyFragmentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** The activity's list this page belongs to, made when missing. */
    abstract List<Status> list();

    @Override
    public void onSuccess(NetworkRequest request) {
        done();
        if (!request.isSuccess()) {
            failed();
            return;
        }
        Object json = request.getResult();
        List<Status> page = json == null ? null : new Gson().<List<Status>>fromJson(json.toString(),
                new TypeToken<List<Status>>() {
                }.getType());
        List<Status> list = list();
        String maxId = request.getParams().get("max_id");
        if (maxId == null || maxId.isEmpty()) {
            list.clear();
        }
        if (page != null) {
            list.addAll(page);
        }
        if (activity.currentMode == mode) {
            activity.updateListState(list, true);
        }
    }

    @Override
    public void onError(Exception e) {
        done();
        failed();
    }

    private void failed() {
        if (activity.currentMode == mode) {
            activity.updateListState(list(), false);
        }
    }

    private void done() {
        activity.hideLoadingFooter();
        PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.ptr_layout);
        if (refresh != null) {
            refresh.setRefreshComplete();
        }
    }

    static List<Status> orNew(List<Status> list) {
        return list == null ? new ArrayList<Status>() : list;
    }
}
