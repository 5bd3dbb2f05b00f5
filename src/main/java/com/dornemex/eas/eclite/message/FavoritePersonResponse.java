/*
 * Reads the server's answer to a favourite change into one public flag.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** Whether the person is now a favourite (data.favorite). */
public class FavoritePersonResponse extends Response {

    public boolean favorite;

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
        JSONObject data = bodyJSON.optJSONObject("data");
        // A missing data object or key leaves favorite false.
        favorite = data != null && data.optBoolean("favorite");
    }
}
