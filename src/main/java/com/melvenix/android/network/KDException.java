package com.melvenix.android.network;

/** Why a request through NetworkProxy failed: the server's error, or why it couldn't be reached. */
public class KDException extends Exception {

    private final int code;

    public KDException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
