package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * The server's answer to a request: {"success": ..., "errorCode": ..., "error": ..., "data": ...};
 * a subclass reads its own fields in decodeBody.
 */
public abstract class Response {

    private boolean success;
    private int errorCode;
    private String error = "";

    /** Reads the answer; decodeBody reads the data, which some error codes carry too. */
    public void decode(JSONObject json) throws Exception {
        success = json.optBoolean("success");
        errorCode = json.optInt("errorCode");
        error = json.optString("error", "");
        decodeBody(json);
    }

    protected abstract void decodeBody(JSONObject bodyJSON) throws Exception;

    /** Marks the request failed without an answer, such as when the server can't be reached. */
    public void setError(String error) {
        this.success = false;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    /** The value under the key as text, or null when the key is missing or JSON null. */
    protected static String getString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** The decoded answer: this response, whose subclass holds the fields it read. */
    public Object getResult() {
        return this;
    }
}
