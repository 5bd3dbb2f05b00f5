package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.model.Organization;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * A level loaded on the older organisation screen in detail: it goes on top of the path and the
 * queue, and shows. A failed first load is tried again when the network comes back.
 */
class OrgLoadCallback implements ResponseCallback<OrgDetail> {

    private final NavOrgActivity activity;
    private final Organization org;

    OrgLoadCallback(NavOrgActivity activity, Organization org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onSuccess(OrgDetail response) {
        OrgQueryCallback.push(activity, org, response);
        activity.orgDetailQueue.add(0, response);
        activity.currentOrgDetail = response;
        activity.orgDetailResult = response;
        activity.renderOrgDetail(response, true);
        activity.postDelayedRefresh();
    }

    @Override
    public void onError(OrgDetail response) {
        activity.needReload = org == null;
        ToastUtils.showToast(activity, response.getError());
    }
}
