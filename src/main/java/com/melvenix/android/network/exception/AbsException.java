package com.melvenix.android.network.exception;

/**
 * A task sent through ApiRequester failed; the message tells why.
 */
public class AbsException extends Exception {

    public AbsException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbsException(String message) {
        super(message);
    }

    /** Why the task failed, as getMessage. */
    public String getMsg() {
        return getMessage();
    }
}
