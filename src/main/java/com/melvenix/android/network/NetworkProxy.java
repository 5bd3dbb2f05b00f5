package com.melvenix.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request off the main thread and reads the data of the server's answer as the type the
 * callback names; the callback hears on the main thread.
 */
public class NetworkProxy {

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /** Told the answer's data, read as the type reference's type, or why the request failed. */
    public abstract static class TypeReferenceCallback<T> {

        private final TypeReference<T> type;

        public TypeReferenceCallback(TypeReference<T> type) {
            this.type = type;
        }

        public abstract void onSuccess(T body);

        public abstract void onFailure(KDException exception);

        /** The data as the type: text as it came, anything else read from its JSON. */
        @SuppressWarnings("unchecked")
        T read(Object data) {
            if (data == null || data == JSONObject.NULL) {
                return null;
            }
            if (type.getType() == String.class) {
                return (T) data.toString();
            }
            return gson.fromJson(data.toString(), type.getType());
        }
    }

    public <T> void execute(final CheckPointDetailRequest request, Context context,
                            final TypeReferenceCallback<T> callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                T body = null;
                KDException error = null;
                try {
                    JSONObject json = HttpSettings.post(request.getAction(), request.getParams());
                    request.decode(json);
                    if (json.optBoolean("success")) {
                        body = callback.read(json.opt("data"));
                    } else {
                        error = new KDException(json.optInt("errorCode"), json.optString("error"));
                    }
                } catch (Exception e) {
                    error = new KDException(-1, e.getMessage() == null ? e.toString() : e.getMessage());
                }
                final T result = body;
                final KDException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }
}
