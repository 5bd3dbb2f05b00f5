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
    public List<CloudAppModel> sub = new ArrayList<>();

    public static CloudAppModel parse(JSONObject o) {
        CloudAppModel m = new CloudAppModel();
        m.id = o.optString("id");
        m.name = o.optString("name");
        m.type = o.optString("type");
        m.url = o.optString("url");
        m.appid = o.optString("appid");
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
}
