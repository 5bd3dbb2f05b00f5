package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * A group's settings: its managers (a JSON array of ids) and its status bits.
 */
public class GroupSettingResponse extends Response {

    private String managerIds;
    private int status;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            managerIds = getString(data, "managerIds");
            status = data.optInt("status");
        }
    }

    public String getManagerIds() {
        return managerIds;
    }

    public int getStatus() {
        return status;
    }
}
