package com.melvenix.android.exception;

/**
 * The server refused a request: its error code and its message for the user.
 */
public class WeiboException extends Exception {

    public final int code;
    public final String detail_error;

    public WeiboException(int code, String detail_error) {
        super(detail_error);
        this.code = code;
        this.detail_error = detail_error;
    }
}
