/*
 * Handles the company app list answer by storing its types, caching its apps for the signed-in
 * company and refreshing the fragment. A failed request still refreshes the fragment from what was
 * stored before.
 */
package com.dornemex.eas.eclite.ui.portal;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.appcenter.AppListResponse;
import com.dornemex.emp.shell.common.AutoLoadManager;

import java.util.ArrayList;

/**
 * The company's app list: keeps its types, caches its apps for the company (app_can_added_key) and
 * lists them grouped by type.
 */
class AppListCallback implements ResponseCallback<AppListResponse> {

    private final EnterpriseAppFragment fragment;
    private final AppListResponse response;

    AppListCallback(EnterpriseAppFragment fragment, AppListResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onSuccess(AppListResponse answer) {
        // The fragment may have left its activity by the time the answer arrives, and then nothing
        // is touched.
        if (fragment.getActivity() == null) {
            return;
        }
        // Reads the response passed to the constructor, not the answer argument, and copies its
        // types into a new list.
        fragment.appList = new ArrayList<>(response.getTypes());
        // The apps are cached before loadLocalApps runs.
        AutoLoadManager.getInstance().putString(CurrentUser.get().open_eid, "app_can_added_key",
                response.getAppsJson());
        fragment.loadLocalApps();
    }

    @Override
    public void onError(AppListResponse answer) {
        if (fragment.getActivity() != null) {
            fragment.loadLocalApps();
        }
    }
}
