package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.message.OrgSummary;
import com.dornemex.eas.eclite.model.Organization;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * A level loaded on the older organisation screen (summary form): it goes on top of the path and
 * the queue, and shows. A failed first load is tried again when the network comes back.
 */
class OrgQueryCallback implements ResponseCallback<OrgSummary> {

    private final NavOrgActivity activity;
    private final Organization org;

    OrgQueryCallback(NavOrgActivity activity, Organization org) {
        this.activity = activity;
        this.org = org;
    }

    /** Puts the level's department at the head of the path and shows or hides the sub-department header. */
    static void push(NavOrgActivity activity, Organization org, OrgSummary level) {
        if (org == null) {
            org = new Organization();
            org.id = level.getId();
            org.name = level.getName();
        }
        activity.breadcrumbs.addFirst(org);
        activity.parentOrgId = level.getParentId();
        int shown = level.getChildren().isEmpty() ? View.GONE : View.VISIBLE;
        activity.headerSpacer.setVisibility(shown);
        activity.headerTextView.setVisibility(shown);
        activity.hasLoaded = true;
    }

    @Override
    public void onSuccess(OrgSummary response) {
        push(activity, org, response);
        activity.orgSummaryQueue.add(0, response);
        activity.currentOrgSummary = response;
        activity.orgSummaryResult = response;
        activity.renderOrgSummary(response, true);
        activity.postDelayedRefresh();
    }

    @Override
    public void onError(OrgSummary response) {
        activity.needReload = org == null;
        ToastUtils.showToast(activity, response.getError());
    }
}
