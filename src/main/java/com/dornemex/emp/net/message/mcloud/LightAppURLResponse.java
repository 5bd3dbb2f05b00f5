/*
 * Copies four strings from the answer's data with getString, namely the address, the name and two
 * colours, and gives each out unchanged through its getter; nothing here parses or checks them.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** A light app's address with its ticket, its name and the colours its page asks for. */
public class LightAppURLResponse extends NetResponse {

    private String lightAppURL;
    private String name;
    private String titleBgColor;
    private String prograssBarBgColor;

    @Override
    protected void decodeData(JSONObject data) {
        // The address comes from the url key but is kept and returned as lightAppURL.
        lightAppURL = getString(data, "url");
        name = getString(data, "name");
        titleBgColor = getString(data, "titleBgColor");
        prograssBarBgColor = getString(data, "prograssBarBgColor");
    }

    public String getLightAppURL() {
        return lightAppURL;
    }

    public String getName() {
        return name;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getPrograssBarBgColor() {
        return prograssBarBgColor;
    }
}
