package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;

import com.dornemex.eas.eclite.message.CreateDeptGroupResponse;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/**
 * The group made of the chosen people (the label list): its chat opens. A group chat bound to a
 * department (the local group search): it is kept with its department and the search closes with
 * the department screens; a failure allows another try. The progress dialog closes either way and
 * a failure shows the server's message.
 */
class CreateGroupCallback implements ResponseCallback<Response> {

    private final ProgressDialog dialog;
    private ColleagueLabelActivity labels;
    private SearchLocalGroupActivity search;

    /** A label's colleagues (the label list's menu). */
    CreateGroupCallback(ColleagueLabelActivity labels, ProgressDialog dialog, List<Person> members) {
        this.labels = labels;
        this.dialog = dialog;
    }

    /** A group chat found by the local group search, bound to the department (CreateDeptGroupResponse). */
    CreateGroupCallback(SearchLocalGroupActivity search, ProgressDialog dialog) {
        this.search = search;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Response response) {
        dialog.dismiss();
        if (labels != null) {
            labels.startChatWithGroup(((CreateGroupResponse) response).getGroup());
        } else if (search != null) {
            search.isCreating.set(false);
            GroupInfo group = ((CreateDeptGroupResponse) response).getGroup();
            group.OrgId = search.getIntent().getStringExtra("orgId");
            new GroupDao(search).saveGroup(group);
            search.finishOrgActivities();
            search.finish();
        }
    }

    @Override
    public void onError(Response response) {
        dialog.dismiss();
        if (search != null) {
            search.isCreating.set(false);
        }
        ToastUtils.showToast(labels != null ? labels : search, response.getError());
    }
}
