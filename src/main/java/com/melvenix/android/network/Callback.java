package com.melvenix.android.network;

/** Told on the main thread how a request went: its decoded answer, or why it failed. */
public interface Callback<T> {

    void onSuccess(T response);

    void onError(ERROR_TYPE errorType, String errorReason);
}
