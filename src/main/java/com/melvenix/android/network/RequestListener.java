package com.melvenix.android.network;

/**
 * Receives, on the main thread, a request's result or why it failed.
 */
public interface RequestListener {
    void onSuccess(Object result);

    void onFailure(NetworkError error);
}
