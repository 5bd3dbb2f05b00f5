package com.melvenix.android.network;

/**
 * Told on the main thread what a dispatched request answered: its result, or null when it could
 * not be had.
 */
public abstract class NetworkCallback<T> {

    public abstract void onResponse(T response);
}
