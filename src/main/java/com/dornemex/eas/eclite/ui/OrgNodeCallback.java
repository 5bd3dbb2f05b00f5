/*
 * Applies a loaded level to NavOrgNewActivity's shared state: the path and pending-level stacks,
 * the current ids and name, then the heads and child-department lists that feed the list, header
 * and department adapters, ending with a scheduled refresh.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.OrgResponse;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * A plain level loaded: it goes on top of the path and the pending levels and shows, its heads,
 * its people, then its sub-departments. A failed first load is tried again when the network
 * comes back.
 */
class OrgNodeCallback implements ResponseCallback<OrgResponse> {

    private final NavOrgNewActivity activity;
    private final Org org;

    OrgNodeCallback(NavOrgNewActivity activity, Org org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onSuccess(OrgResponse level) {
        // With no tapped department (the initial load), the crumb is built from the response's id
        // and name.
        Org crumb = org;
        if (crumb == null) {
            crumb = new Org();
            crumb.id = level.getId();
            crumb.name = level.getName();
        }
        activity.pendingOrgNodes.add(0, level);
        activity.orgBreadcrumbs.addFirst(crumb);
        activity.currentOrg = level;
        activity.currentParentId = level.getParentId();
        activity.currentOrgId = level.getId();
        activity.currentOrgName = level.getName();
        // Cleared before showOrgNode and refilled with the children afterwards, so no entries from
        // the previous level remain.
        activity.displayList.clear();
        activity.showOrgNode(level, true);
        activity.headerPersons.clear();
        activity.headerPersons.addAll(level.getHeaderPersons());
        activity.childOrgs.clear();
        activity.childOrgs.addAll(level.getChildren());
        activity.displayList.addAll(level.getChildren());
        // While picking people the list gets only the departments; otherwise the heads go along to
        // refresh.
        if (activity.isFromPersonSelect) {
            activity.orgListAdapter.setData(activity.displayList);
        } else {
            activity.orgListAdapter.refresh(activity.displayList, activity.headerPersons);
        }
        activity.headerAdapter.setData(activity.headerPersons);
        activity.updateDepartmentVisibility();
        activity.departmentAdapter.notifyDataSetChanged();
        activity.scheduleRefresh();
    }

    @Override
    public void onError(OrgResponse response) {
        // Only a failure with org null, the initial load, sets isFirstLoad; a failed tapped
        // department leaves it false.
        activity.isFirstLoad = org == null;
        ToastUtils.showToast(activity, response.getError());
    }
}
