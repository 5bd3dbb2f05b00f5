package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.content.Context;

/**
 * Sends a screen's request (HttpInvoker) and tells its ActivityHttpResponseCallBack, unless the
 * screen is closing by then.
 */
public class HttpRemoter {

    public static <T extends Response> void doRemote(Activity activity, Request request, T response,
                                                     final ActivityHttpResponseCallBack<T> callBack) {
        HttpInvoker.sendWithActivity(activity, request, response, new ResponseCallback<T>() {
            @Override
            public void onSuccess(T r) {
                callBack.callbackSuccess(r);
            }

            @Override
            public void onError(T r) {
                callBack.callbackFail(new Object[]{r.getErrorCode(), r.getError()});
            }
        });
    }

    /** Sends the request for no screen; the callback is told in any case. */
    public static <T extends Response> void doRemoteWithoutContext(Request request, T response,
                                                                   ActivityHttpResponseCallBack<T> callBack) {
        doRemote(null, request, response, callBack);
    }

    /** Sends the request (HttpInvoker.send); the callback hears the answer on the main thread. */
    public static <T extends Response> void send(Request request, T response, ResponseCallback<T> callback) {
        HttpInvoker.send(request, response, callback);
    }

    /** As send, leaving the callback out once the context's screen is closing. */
    public static <T extends Response> void sendWithContext(Context context, Request request, T response,
                                                            ResponseCallback<T> callback) {
        HttpInvoker.sendWithActivity(context instanceof Activity ? (Activity) context : null, request, response,
                callback);
    }
}
