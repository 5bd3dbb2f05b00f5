package com.melvenix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Sends a request whose answer needs no more than success or error, through HttpInvoker.
 */
public class HttpCenter {

    /** An answer read for its success and error only. */
    static class PlainResponse extends Response {
        @Override
        protected void decodeBody(JSONObject bodyJSON) {
        }
    }

    /** Sends the request; with no request nothing is sent and the callback hears of an error. */
    public static void execute(Request request, final ResponseCallback<Response> callback) {
        if (request != null) {
            HttpInvoker.send(request, new PlainResponse(), callback);
            return;
        }
        final Response response = new PlainResponse();
        response.setError("no request");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }
}
