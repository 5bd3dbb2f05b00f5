/*
 * Keeps the new announcement's id from data.id.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The published announcement's id.
 */
public class PublishAnnouncementResponse extends Response {

    private String announcementId;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Null when the answer has no data object; an empty string when data lacks an id, since
        // optString defaults to "".
        announcementId = data == null ? null : data.optString("id");
    }

    public String getAnnouncementId() {
        return announcementId;
    }
}
