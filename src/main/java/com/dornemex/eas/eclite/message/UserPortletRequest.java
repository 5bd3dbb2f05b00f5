/*
 * Builds the appcenter/addUserApp call from one app id and the shared open token.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Adds an app to the signed-in account's own apps on the server. */
public class UserPortletRequest extends Request {

    /**
     * Set through setAppId before the request is sent.
     */
    private String appId;

    @Override
    public Pair[] getParams() {
        // Sent with HttpSettings.openToken as it stands when the parameters are built.
        return Pair.p("appId", appId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "appcenter/addUserApp");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
