/*
 * Fills the search screen with the apps stored on the device until a search is made. run reads
 * every stored app into local, then success appends their names and records to the activity's
 * shared lists and builds the adapter over them.
 */
package com.dornemex.eas.eclite.ui.portal;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;

/** Lists the apps kept on the device on the search screen until a search is made. */
class AllAppsCallback extends ApiRequester.TaskCallback<Object> {

    private final ApplicationAllSearchActivity activity;
    /**
     * Starts as an empty list, so success shows an empty list when run fails before assigning.
     */
    private List<CloudAppInfo> local = new ArrayList<CloudAppInfo>();

    AllAppsCallback(ApplicationAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        local = activity.appDao.queryAll();
    }

    @Override
    public void success(Object input) {
        for (CloudAppInfo app : local) {
            activity.appNames.add(app.getAppName());
        }
        // The adapter is built over the activity's own lists, which SearchAppsCallback later
        // refills in place.
        activity.allPortalModels.addAll(local);
        activity.appAdapter = new AppAdapter(activity, activity.allPortalModels, activity.appNames,
                activity.appDao, false);
        activity.resultList.setAdapter(activity.appAdapter);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        // A failed load still builds the adapter from whatever local holds.
        success(input);
    }
}
