package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from a page to the app through the JS bridge: the method it names, its parameters as
 * JSON and the id under which the page waits for the answer.
 */
public class JsRequest {

    private String method;
    private JSONObject json;
    private String callbackId;

    /**
     * Parameters that are not a JSON object are kept as an empty object, so handlers read missing
     * values rather than fail.
     */
    public JsRequest(String method, String params, String callbackId) {
        set(method, params, callbackId);
    }

    /** Takes the call's method, parameters and callback id, as the constructor does. */
    protected void set(String method, String params, String callbackId) {
        this.method = method == null ? "" : method;
        this.callbackId = callbackId;
        JSONObject parsed;
        try {
            parsed = params == null || params.trim().length() == 0 ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public String getMethod() {
        return method;
    }

    /** The call's parameters; never null. */
    public JSONObject getJson() {
        return json;
    }

    /** The call's parameters, as getJson. */
    public JSONObject getParams() {
        return json;
    }

    /** The id the page passed with the call, or null when it waits for no answer. */
    public String getCallbackId() {
        return callbackId;
    }
}
