package com.dornemex.eas.eclite.support.net;

import android.content.Context;

/** What a screen hears of a request it runs through HttpInvoker.execute, on the main thread. */
public final class NetworkExecutor {

    private NetworkExecutor() {
    }

    public interface OnNetworkListener {
        /** The request is about to go out. */
        void onNetworkStart(Context context, Request request);

        /** The server answered the request (the response holds the answer). */
        void onNetworkEnd(Context context, Request request, Response response);

        /** The server could not be reached. */
        void onNetworkError(Context context, AbsException e);

        /** The screen closed before the answer came. */
        void onNetworkCancelled(Context context, Request request);

        /** The server refused the request, with its error. */
        void onBizError(Context context, ModelItem error);
    }
}
