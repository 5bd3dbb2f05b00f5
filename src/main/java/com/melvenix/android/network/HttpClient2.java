package com.melvenix.android.network;

import android.content.Context;

/**
 * Sends requests to the app's server off the main thread (NetworkManager's executor) and answers
 * the id each one got, by which a screen keeps track of its requests.
 */
public class HttpClient2 {

    private final NetworkManager.Executor executor;

    public HttpClient2(NetworkManager.Executor executor) {
        this.executor = executor;
    }

    public <T extends CheckPointDetailRequest> int execute(T request, Context context,
                                                           RequestCallback<T> callback) {
        return executor.enqueue(request, context, callback);
    }
}
