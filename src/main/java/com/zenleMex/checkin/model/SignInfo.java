package com.zenleMex.checkin.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One sign-in as the server recorded it: when and where, and the check point it fell within
 * (none for a sign-in outside every check point).
 */
public class SignInfo implements Serializable {
    public String id;
    /** "HH:mm" on the server's clock. */
    public String time;
    public String featureName;
    public String address;
    public String pointName;
    public boolean inRange;
    public String remark;

    public static SignInfo fromJson(JSONObject json) {
        SignInfo info = new SignInfo();
        info.id = json.optString("id");
        info.time = json.optString("time");
        info.featureName = json.optString("featureName");
        info.address = json.optString("address");
        info.pointName = json.optString("pointName");
        info.inRange = json.optBoolean("inRange");
        info.remark = json.optString("remark");
        return info;
    }
}
