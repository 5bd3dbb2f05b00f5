package com.dornemex.eas.eclite.message;

/**
 * The group's settings for the user, with the new push setting, stored for the screens to read.
 */
public class PushSettingResponse extends GroupSettingResponse {

    @Override
    protected void decodeBody(org.json.JSONObject json) throws Exception {
        super.decodeBody(json);
        storeStatus();
    }
}
