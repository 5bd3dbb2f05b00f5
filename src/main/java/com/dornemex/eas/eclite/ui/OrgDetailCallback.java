package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * A level loaded in detail: it goes on top of the path and the pending levels (in place of the
 * intent's stand-in for it) and shows, with its people picked so far. A failed first load is
 * tried again when the network comes back.
 */
class OrgDetailCallback implements ResponseCallback<OrgDetail> {

    private final NavOrgNewActivity activity;
    private final Org org;

    OrgDetailCallback(NavOrgNewActivity activity, Org org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onSuccess(OrgDetail level) {
        Org crumb = new Org();
        crumb.id = level.getId();
        crumb.name = level.getName();
        if (!activity.pendingOrgDetails.isEmpty() && level.getId().equals(activity.pendingOrgDetails.get(0).getId())) {
            activity.pendingOrgDetails.set(0, level);
        } else {
            activity.pendingOrgDetails.add(0, level);
            activity.orgBreadcrumbs.addFirst(org != null ? org : crumb);
        }
        activity.currentParentId = level.getParentId();
        activity.currentOrgId = level.getId();
        activity.currentOrgName = level.getName();
        activity.currentOrgDetail = level;
        activity.currentOrgPersons.clear();
        activity.currentOrgPersons.addAll(level.getChildPersons());
        activity.showOrgDetail(level);
        SelectAllClickListener2.selectionChanged(activity);
        activity.scheduleRefresh();
    }

    @Override
    public void onError(OrgDetail response) {
        activity.isFirstLoad = org == null;
        ToastUtils.showToast(activity, response.getError().isEmpty()
                ? activity.getString(R.string.organizational_structure) : response.getError());
    }
}
