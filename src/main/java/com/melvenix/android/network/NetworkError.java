package com.melvenix.android.network;

/**
 * Why a request failed: the server's error code and text, or -1 and the cause when no answer came.
 */
public class NetworkError {
    private final int errorCode;
    private final String errorMessage;

    public NetworkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
