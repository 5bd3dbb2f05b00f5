package com.zenleMex.checkin.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A check point: a named place where members may sign in, within offset metres of it.
 */
public class CheckPointInfo implements Serializable {

    public String id;
    public String positionName;
    /** The name members see instead of positionName, when set. */
    public String positionNameRemark;
    public String address;
    public double lat;
    public double lng;
    /** The radius in metres, 0 when not chosen. */
    public int offset;

    public static CheckPointInfo fromJson(JSONObject json) {
        CheckPointInfo info = new CheckPointInfo();
        info.id = json.optString("id");
        info.positionName = json.optString("positionName");
        info.positionNameRemark = json.optString("positionNameRemark");
        info.address = json.optString("address");
        info.lat = json.optDouble("lat", 0);
        info.lng = json.optDouble("lng", 0);
        info.offset = json.optInt("offset");
        return info;
    }
}
