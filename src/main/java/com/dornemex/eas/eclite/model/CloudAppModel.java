package com.dornemex.eas.eclite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a public account's menu: its name, the page or light app it opens, and its
 * sub-entries.
 */
public class CloudAppModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String type;
    public String url;
    public String appid;
    /** The address the entry opens on Android (an app's scheme, or cloudhub://local?func=...). */
    public String android;
    public List<CloudAppModel> sub = new ArrayList<>();

    public static CloudAppModel parse(JSONObject o) {
        CloudAppModel m = new CloudAppModel();
        m.id = o.optString("id");
        m.name = o.optString("name");
        m.type = o.optString("type");
        m.url = o.optString("url");
        m.appid = o.optString("appid");
        m.android = o.optString("android", null);
        JSONArray sub = o.optJSONArray("sub");
        for (int i = 0; sub != null && i < sub.length(); i++) {
            JSONObject child = sub.optJSONObject(i);
            if (child != null) {
                m.sub.add(parse(child));
            }
        }
        return m;
    }

    public String getId() {
        return id;
    }

    public String getAppid() {
        return appid;
    }

    public String getName() {
        return name;
    }

    /** "menu" for an entry that opens its sub-entries, else what it opens. */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroid() {
        return android;
    }

    public List<CloudAppModel> getSub() {
        return sub;
    }
}
