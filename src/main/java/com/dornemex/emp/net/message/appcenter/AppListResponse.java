package com.dornemex.emp.net.message.appcenter;

import com.dornemex.eas.eclite.model.AppTypeInfo;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's apps: data.apps, each as CloudAppInfo.fromJson reads it, and data.types, the names
 * of the types they are listed under; apps, as it came, is kept to cache.
 */
public class AppListResponse extends Response {

    private int pageIndex;
    private boolean cacheEnabled;
    private List<CloudAppInfo> apps = new ArrayList<CloudAppInfo>();
    private List<AppTypeInfo> types = new ArrayList<AppTypeInfo>();
    private String appsJson = "[]";

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("apps");
        if (list != null) {
            appsJson = list.toString();
            apps = parseAppList(list);
        }
        JSONArray typeList = data.optJSONArray("types");
        for (int i = 0; typeList != null && i < typeList.length(); i++) {
            types.add(new AppTypeInfo(typeList.optString(i)));
        }
    }

    /** Reads a list of apps. */
    public static List<CloudAppInfo> parseAppList(JSONArray array) {
        List<CloudAppInfo> list = new ArrayList<CloudAppInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(CloudAppInfo.fromJson(item));
            }
        }
        return list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public List<CloudAppInfo> getApps() {
        return apps;
    }

    public List<AppTypeInfo> getTypes() {
        return types;
    }

    /** The apps as the server listed them, to keep and read again with parseAppList. */
    public String getAppsJson() {
        return appsJson;
    }
}
