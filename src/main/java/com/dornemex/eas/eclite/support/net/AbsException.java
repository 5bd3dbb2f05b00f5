package com.dornemex.eas.eclite.support.net;

/** A request failed: the server refused it (with its error) or could not be reached. */
public class AbsException extends com.melvenix.android.network.exception.AbsException {

    public AbsException(String message) {
        super(message);
    }
}
