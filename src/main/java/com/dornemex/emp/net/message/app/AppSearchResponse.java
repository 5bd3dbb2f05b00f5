/*
 * Takes data.apps from the answer body and turns it into CloudAppInfo objects through
 * AppListResponse.parseAppList, which skips entries that are not objects.
 */
package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.appcenter.AppListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The apps found: data.apps. */
public class AppSearchResponse extends Response {

    /**
     * Starts as an empty list, and parseAppList always returns a list, so getApps never returns
     * null; a missing data or apps keeps this empty list.
     */
    private List<CloudAppInfo> apps = new ArrayList<CloudAppInfo>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("apps");
        if (list != null) {
            apps = AppListResponse.parseAppList(list);
        }
    }

    public List<CloudAppInfo> getApps() {
        return apps;
    }
}
