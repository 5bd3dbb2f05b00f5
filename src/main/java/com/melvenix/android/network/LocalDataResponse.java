package com.melvenix.android.network;

/**
 * A request's outcome with the data read from the answer (what its parseData gives).
 */
public class LocalDataResponse extends WeiboResponse {

    private final Object data;

    public LocalDataResponse(int statusCode, String error, Object data) {
        super(statusCode, error);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
