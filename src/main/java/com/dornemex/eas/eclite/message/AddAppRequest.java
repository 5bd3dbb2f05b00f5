/*
 * Builds the request that adds a light app to the user's apps. The setters fill the five app
 * fields, and genMetaData names the action. getParams then turns those fields and the account's
 * openToken into the form pairs.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Adds a light app that a page offers to the user's apps, proven by the app's secret. */
public class AddAppRequest extends Request {

    private String appId;
    private String appName;
    private String appIcoUri;
    private String appAddress;
    private String appSecret;

    @Override
    public Pair[] getParams() {
        // A field whose setter was never called is handed to Pair as null. The openToken is read
        // from HttpSettings when the pairs are built, not when the request object is made.
        return Pair.p("appId", appId).p("appName", appName).p("appIcoUri", appIcoUri)
                .p("appAddress", appAddress).p("appSecret", appSecret)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/app/add");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcoUri(String appIcoUri) {
        this.appIcoUri = appIcoUri;
    }

    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
