package com.melvenix.android.network;

/**
 * A call with its data: onRequest runs off the main thread with the client; onSuccess or
 * onFailure, then onAfter, follow on the main thread.
 */
public abstract class AppApiExecutor<T> {

    protected final Object tag;
    protected final T data;

    public AppApiExecutor(Object tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    protected abstract T onRequest(BaseApiClient client) throws ApiException;

    protected void onAfter() {
    }

    protected abstract void onSuccess(int flag, T result);

    protected abstract void onFailure(ApiException exception);
}
