package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * The next page (dropped once another level shows) of a department's people: added to the list (and to the department's people
 * select-all takes); more pages follow while fewer than its total have come.
 */
class OrgDetailLoadMoreCallback implements ResponseCallback<OrgDetail> {

    private final NavOrgNewActivity activity;
    private final Org org;

    OrgDetailLoadMoreCallback(NavOrgNewActivity activity, Org org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onSuccess(OrgDetail page) {
        activity.setLoading(false);
        if (org != activity.orgListAdapter.currentOrg) {
            return;
        }
        activity.currentOrgPersons.addAll(page.getSubOrgPersons());
        boolean more = page.getTotal() - activity.allPersons.size() - page.getSubOrgPersons().size() > 0;
        activity.refreshPersonList(page.getSubOrgPersons(), null, more && !page.getSubOrgPersons().isEmpty(),
                page.getTotal());
    }

    @Override
    public void onError(OrgDetail response) {
        activity.setLoading(false);
        ToastUtils.showToast(activity, response.getError());
    }
}
