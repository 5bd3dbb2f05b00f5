package com.dornemex.eas.eclite.support.net;

/**
 * Told on the main thread whether a request succeeded, with its decoded response.
 */
public interface ResponseCallback<T extends Response> {

    void onSuccess(T response);

    void onError(T response);
}
