package com.melvenix.android.network;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to one of the server's actions, with its parameters; once executed it holds the
 * server's answer.
 */
public class CheckPointDetailRequest {

    private final String action;
    private final Map<String, String> params = new LinkedHashMap<>();

    private boolean success;
    private String error;
    private JSONObject data;
    private int errorCode;

    public CheckPointDetailRequest(String action) {
        this.action = action;
    }

    public CheckPointDetailRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Reads the server's answer: {"success":..., "error":..., "data":{...}}. */
    public void decode(JSONObject json) {
        success = json.optBoolean("success");
        error = json.optString("error", "");
        data = json.optJSONObject("data");
        errorCode = json.optInt("errorCode");
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public JSONObject getData() {
        return data;
    }

    /** What a successful answer gives its listener: its data, or what a request reads from it. */
    public Object parseData() throws Exception {
        return data;
    }

    /** The server's error code, 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }
}
