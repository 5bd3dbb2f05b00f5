package com.melvenix.android.network;

/**
 * A call to the server that failed: the server's text, or what stopped the call. Unchecked, so
 * a call's work may fail from within any step.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
