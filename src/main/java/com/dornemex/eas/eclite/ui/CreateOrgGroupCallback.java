package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.dornemex.eas.eclite.message.CreateOrgGroupResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.dao.GroupDao;

/**
 * Told how making (or binding) a department's group went: the group is kept with its department
 * and the screen closes with it as its result; a failure shows the server's message and allows
 * another try.
 */
class CreateOrgGroupCallback<T extends CreateOrgGroupResponse> implements ResponseCallback<T> {

    private final DepartMentGroupActivity activity;
    private final ProgressDialog dialog;

    CreateOrgGroupCallback(DepartMentGroupActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(T response) {
        dialog.dismiss();
        activity.creating.set(false);
        new GroupDao(activity).saveGroup(response.getGroup());
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("groupId", response.getGroup().groupId)
                .putExtra("orgId", response.getOrgId()));
        activity.finish();
    }

    @Override
    public void onError(T response) {
        dialog.dismiss();
        activity.creating.set(false);
        ToastHelper.show(activity, response.getError());
    }
}
