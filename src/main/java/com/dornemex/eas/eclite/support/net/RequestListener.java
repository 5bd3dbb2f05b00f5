package com.dornemex.eas.eclite.support.net;

/**
 * Told on the main thread how a request went: onStart before it is sent, then onSuccess with
 * the decoded response or onFailure with why it failed.
 */
public interface RequestListener<T extends Response> {

    void onStart();

    void onSuccess(T response);

    void onFailure(AbsException e);
}
