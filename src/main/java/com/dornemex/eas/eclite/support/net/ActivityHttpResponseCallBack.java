package com.dornemex.eas.eclite.support.net;

/**
 * Told on the screen's thread how a request went: the decoded answer, or why it failed (the
 * error code and the server's message).
 */
public abstract class ActivityHttpResponseCallBack<T extends Response> {

    public abstract void callbackSuccess(T data);

    /** obj holds the error code and the server's message. */
    public abstract void callbackFail(Object[] obj);
}
