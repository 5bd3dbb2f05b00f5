package com.dornemex.emp.net.message.response;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The company's admins: their open ids, comma separated. */
public class AdminQueryResponse extends NetResponse {

    public String adminOpenIds;

    @Override
    protected void decodeData(JSONObject data) {
        adminOpenIds = getString(data, "adminOpenIds");
    }
}
