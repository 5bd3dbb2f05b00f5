package com.dornemex.xuntong.lightapp.runtime;

import android.net.Uri;

import com.dornemex.eas.eclite.ui.portal.CloudAppFragment;

import org.json.JSONObject;

/**
 * A page's call to a light-app screen, as the page sends it through an address:
 * xuntong:method:callbackId:params, the params being JSON, URL-encoded. JsImpl runs it as any
 * other bridge call.
 */
public class LightAppNativeRequest extends JsRequest {

    private LightAppActivity context;
    private CloudAppFragment cloudAppFragment;

    public LightAppNativeRequest() {
        super(null, null, null);
    }

    /** Reads the address; a call without params gets empty ones; one that isn't a call, or whose params are no JSON, fails. */
    public void parse(String url) throws Exception {
        if (url == null || !url.startsWith(LightAppWebViewClient.SCHEMA)) {
            throw new IllegalArgumentException("Not a bridge call: " + url);
        }
        String[] parts = url.substring(LightAppWebViewClient.SCHEMA.length()).split(":", 3);
        String json = parts.length > 2 ? Uri.decode(parts[2]) : "";
        set(parts[0], json, parts.length > 1 ? parts[1] : null);
        if (!json.isEmpty()) {
            // params that are no JSON fail the call, answered under its id
            new JSONObject(json);
        }
    }

    public LightAppActivity getContext() {
        return context;
    }

    public void setContext(LightAppActivity context) {
        this.context = context;
    }

    public CloudAppFragment getCloudAppFragment() {
        return cloudAppFragment;
    }

    public void setCloudAppFragment(CloudAppFragment cloudAppFragment) {
        this.cloudAppFragment = cloudAppFragment;
    }
}
