package com.melvenix.android.network;

/**
 * How a request ended: 200 when the server did the action, -1 when it could not be reached,
 * otherwise the server's error code.
 */
public class WeiboResponse {

    private final int statusCode;
    private final String error;

    public WeiboResponse(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getError() {
        return error;
    }
}
