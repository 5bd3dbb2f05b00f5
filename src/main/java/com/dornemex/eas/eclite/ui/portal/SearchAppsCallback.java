/*
 * Puts search results into the search screen's shared app list and shows either that list or the
 * empty-result view.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.view.View;
import android.widget.Toast;

import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.app.AppSearchResponse;
import com.melvenix.android.ui.adapter.AppAdapter;

/** Shows the apps found, or the empty-result view when none was. */
class SearchAppsCallback implements ResponseCallback<AppSearchResponse> {

    private final ApplicationAllSearchActivity activity;

    SearchAppsCallback(ApplicationAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppSearchResponse response) {
        // The list is refilled in place because the adapter holds this same list.
        activity.allPortalModels.clear();
        activity.allPortalModels.addAll(response.getApps());
        // The adapter exists only if AllAppsCallback has already run, so it is built here
        // otherwise.
        if (activity.appAdapter == null) {
            activity.appAdapter = new AppAdapter(activity, activity.allPortalModels, activity.appNames,
                    activity.appDao, false);
            activity.resultList.setAdapter(activity.appAdapter);
        }
        // Exactly one of the two views is visible: the empty view when no app was found.
        boolean none = activity.allPortalModels.isEmpty();
        activity.emptyListLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        activity.resultList.setVisibility(none ? View.GONE : View.VISIBLE);
        activity.appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(AppSearchResponse response) {
        // On error the earlier list stays shown.
        Toast.makeText(activity, response.getError(), Toast.LENGTH_SHORT).show();
    }
}
