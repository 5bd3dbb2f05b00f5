package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.OrgResponse;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * The next page (dropped once another level shows) of a plain level's people: added to the list
 * while fewer than its total have come.
 */
class OrgChildrenCallback implements ResponseCallback<OrgResponse> {

    private final NavOrgNewActivity activity;
    private final Org org;

    OrgChildrenCallback(NavOrgNewActivity activity, Org org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onSuccess(OrgResponse page) {
        activity.setLoading(false);
        if (org != activity.orgListAdapter.currentOrg) {
            return;
        }
        activity.currentOrgPersons.addAll(page.getPersons());
        boolean more = page.getTotal() - activity.allPersons.size() - page.getPersons().size() > 0;
        activity.refreshPersonList(page.getPersons(), null, more && !page.getPersons().isEmpty(), page.getTotal());
    }

    @Override
    public void onError(OrgResponse response) {
        activity.setLoading(false);
        ToastUtils.showToast(activity, response.getError());
    }
}
