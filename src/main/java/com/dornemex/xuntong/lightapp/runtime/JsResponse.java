package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's answer to one JsRequest: whether it succeeded, an error code and message when not,
 * and the data the page asked for.
 */
public class JsResponse {

    private boolean success = true;
    private int errorCode;
    private String message = "";
    private JSONObject data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The text that tells the page why the call failed. */
    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    /** Sets the failure text, as setMessage. */
    public void setErrorMessage(String error) {
        setMessage(error);
    }

    /** Sets the failure text, as setMessage. */
    public void setError(String error) {
        setMessage(error);
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** The answer as the page reads it: {"success", "errorCode", "error", "data"}. */
    public String encode() {
        JSONObject out = new JSONObject();
        try {
            out.put("success", success ? "true" : "false");
            out.put("errorCode", errorCode);
            out.put("error", message);
            out.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which this object never holds
        }
        return out.toString();
    }
}
