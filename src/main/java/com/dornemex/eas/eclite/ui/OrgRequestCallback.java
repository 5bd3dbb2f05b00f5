package com.dornemex.eas.eclite.ui;

import android.content.Intent;

import com.dornemex.eas.eclite.message.OrgInfoResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * The department's group chat, as the server knows it: kept, and the department group screen
 * opens for the department.
 */
class OrgRequestCallback implements ResponseCallback<OrgInfoResponse> {

    private final NavOrgNewActivity activity;

    OrgRequestCallback(NavOrgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgInfoResponse response) {
        activity.orgInfo = response.group;
        activity.startActivity(new Intent(activity, DepartMentGroupActivity.class)
                .putExtra("orgId", response.orgId).putExtra("orgName", response.orgName));
    }

    @Override
    public void onError(OrgInfoResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
