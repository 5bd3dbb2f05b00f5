package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.TaskEntity;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's tasks of the work list's kind: a refresh takes the kept ones' place, a later page
 * goes after them; a page of fewer than 20 is the end of the list.
 */
class TaskListResponseListener implements RequestCallback<NetworkRequest> {

    private static final int PAGE = 20;

    private final WorkFragment fragment;
    private final boolean refresh;

    TaskListResponseListener(WorkFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        fragment.refreshLayout.setRefreshComplete();
        Object json = request.getResult();
        if (!request.isSuccess() || json == null) {
            fragment.showIdleFooter();
            return;
        }
        List<TaskEntity> tasks = new Gson().fromJson(json.toString(), new TypeToken<List<TaskEntity>>() {
        }.getType());
        if (tasks == null) {
            tasks = new ArrayList<TaskEntity>();
        }
        fragment.taskDao.save(tasks, refresh);
        if (tasks.size() < PAGE) {
            fragment.showTheEndFooter();
        } else {
            fragment.showIdleFooter();
        }
    }

    @Override
    public void onError(Exception e) {
        fragment.refreshLayout.setRefreshComplete();
        fragment.showIdleFooter();
    }
}
