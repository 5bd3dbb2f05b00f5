/*
 * Reads the found light apps from data.apps through AppListResponse.parseAppList and gives them
 * out through getResult wrapped in a Result, where AppSearchResponse gives the bare list.
 */
package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.appcenter.AppListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The light apps found: data.apps. */
public class SearchLightAppResponse extends Response {

    /**
     * Final and made once; decodeBody replaces only the list inside it, so a Result taken before
     * decoding returns the new apps from getList.
     */
    private final Result result = new Result();

    /** The apps of the answer. */
    public static class Result {
        private List<CloudAppInfo> list = new ArrayList<CloudAppInfo>();

        public List<CloudAppInfo> getList() {
            return list;
        }
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        JSONArray apps = data == null ? null : data.optJSONArray("apps");
        // The list is replaced only when both data and apps exist; otherwise the empty list stays.
        if (apps != null) {
            result.list = AppListResponse.parseAppList(apps);
        }
    }

    @Override
    public Result getResult() {
        return result;
    }
}
