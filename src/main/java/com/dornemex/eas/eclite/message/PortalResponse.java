/*
 * Reads the portal app answer's data object into a new CloudAppInfo, which stays null until an
 * answer is decoded.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.domain.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The portal record of an app. */
public class PortalResponse extends NetResponse {

    private CloudAppInfo cloudAppInfo;

    @Override
    protected void decodeData(JSONObject data) {
        cloudAppInfo = new CloudAppInfo();
        // optString gives "" for a missing key and optInt gives 0, so an absent appType reads as
        // 0.
        cloudAppInfo.setAppId(data.optString("appId"));
        cloudAppInfo.setAppName(data.optString("appName"));
        cloudAppInfo.setWebURL(data.optString("webURL"));
        cloudAppInfo.setAppType(data.optInt("appType"));
    }

    public CloudAppInfo getCloudAppInfo() {
        return cloudAppInfo;
    }
}
