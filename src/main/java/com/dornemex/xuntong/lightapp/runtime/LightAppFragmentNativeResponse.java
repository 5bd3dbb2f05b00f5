package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment's answer to a page's call: {"success", "error", "data"}, as the page reads it.
 */
public class LightAppFragmentNativeResponse {

    private boolean success = true;
    private String error = "";
    private JSONObject data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    /** Marks the call failed for the reason. */
    public void fail(String error) {
        success = false;
        this.error = error == null ? "" : error;
    }

    public String encode() {
        JSONObject out = new JSONObject();
        try {
            out.put("success", success ? "true" : "false");
            out.put("error", error);
            out.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // strings and objects always go in
        }
        return out.toString();
    }
}
