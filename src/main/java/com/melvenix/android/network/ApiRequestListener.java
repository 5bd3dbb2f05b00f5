package com.melvenix.android.network;

/**
 * Told on the main thread how a request went.
 */
public interface ApiRequestListener<T> {

    void onRequestCompleted(T request);

    void onRequestException(String responseMessage, Throwable e, T request);
}
