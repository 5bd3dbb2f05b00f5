package com.dornemex.xuntong.lightapp.runtime;

import android.net.Uri;

import org.json.JSONObject;

/**
 * A page's call to a light-app fragment, as the page sends it through an address:
 * xuntong:method:callbackId:params, the params being JSON, URL-encoded.
 */
public class LightAppFragmentNativeRequest {

    private LightAppFragment context;
    private String method;
    private String callbackId;
    private JSONObject params = new JSONObject();

    /** Reads the address; a call without params gets empty ones, one that isn't a call fails. */
    public void parse(String url) throws Exception {
        if (url == null || !url.startsWith(LightAppFragmentWebViewClient.SCHEMA)) {
            throw new IllegalArgumentException("Not a bridge call: " + url);
        }
        String[] parts = url.substring(LightAppFragmentWebViewClient.SCHEMA.length()).split(":", 3);
        method = parts[0];
        callbackId = parts.length > 1 ? parts[1] : null;
        String json = parts.length > 2 ? Uri.decode(parts[2]) : "";
        params = json.isEmpty() ? new JSONObject() : new JSONObject(json);
    }

    public LightAppFragment getContext() {
        return context;
    }

    public void setContext(LightAppFragment context) {
        this.context = context;
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }
}
