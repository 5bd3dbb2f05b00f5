package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * A group's settings: its managers (a JSON array of ids) and its status bits.
 */
public class GroupSettingResponse extends Response {

    private String groupId;
    private String managerIds;
    private int status;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            groupId = getString(data, "groupId");
            managerIds = getString(data, "managerIds");
            status = data.optInt("status");
        }
    }

    /** Keeps the group's new settings in the stored group. */
    protected void storeStatus() {
        if (isSuccess() && groupId != null) {
            android.content.ContentValues cv = new android.content.ContentValues();
            cv.put("status", status);
            GroupCacheItem.update(groupId, cv);
        }
    }

    public String getManagerIds() {
        return managerIds;
    }

    public int getStatus() {
        return status;
    }
}
