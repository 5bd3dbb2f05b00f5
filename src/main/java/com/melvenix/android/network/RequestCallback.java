package com.melvenix.android.network;

/**
 * Told on the main thread how a request went.
 */
public interface RequestCallback<T> {

    /** The request came back from the server; it holds the server's answer. */
    void onSuccess(T request);

    /** The request could not reach the server. */
    void onError(Exception e);
}
