package com.melvenix.android.network;

import android.content.Context;

/**
 * Sends requests like NetworkManager.Executor, and hands a request's decoded result to a
 * NetworkCallback.
 */
public class Dispatcher extends NetworkManager.Executor {

    /** Sends the request; the callback gets its result on success, else null. */
    @SuppressWarnings("unchecked")
    public <T> void request(NetworkRequest request, Context context, final NetworkCallback<T> callback) {
        execute(request, context, new RequestCallback<NetworkRequest>() {
            @Override
            public void onSuccess(NetworkRequest answered) {
                callback.onResponse(answered.isSuccess() ? (T) answered.getResult() : null);
            }

            @Override
            public void onError(Exception e) {
                callback.onResponse(null);
            }
        });
    }
}
