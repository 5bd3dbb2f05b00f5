package com.dornemex.eas.eclite.support.net;

/**
 * Told on the main thread how a request went: the decoded response, or the error code and text.
 */
public interface ICallBack {

    void success(Object result);

    void fail(int errorCode, String error);
}
