package com.zenleMex.checkin.exception;

/**
 * A failure of a check-in call, with a code and a text the screens can show.
 */
public abstract class BaseException extends Exception {

    public abstract int getErrorCode();

    public abstract String getErrorMessage();

    @Override
    public String getMessage() {
        return getErrorMessage();
    }
}
