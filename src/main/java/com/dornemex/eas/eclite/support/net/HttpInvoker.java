package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and hands their responses back on it.
 */
public class HttpInvoker {

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Sends the request; the callback is left out once the activity is finishing. */
    public static <T extends Response> void sendWithActivity(final Activity activity, final Request request,
                                                             final T response, final ResponseCallback<T> callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpSettings.send(request, response);
                } catch (Exception e) {
                    response.setError(e.getMessage() == null ? e.toString() : e.getMessage());
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || (activity != null && activity.isFinishing())) {
                            return;
                        }
                        if (response.isSuccess()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }

    public static <T extends Response> void send(Request request, T response, ResponseCallback<T> callback) {
        sendWithActivity(null, request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void invokeOnActivity(Activity activity, Request request, T response,
                                                             ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void sendWithContext(Activity activity, Request request, T response,
                                                            ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request, like send. */
    public static <T extends Response> void invoke(Request request, T response, ResponseCallback<T> callback) {
        send(request, response, callback);
    }

    /** Sends the request for the activity (the screen that waits for it), like sendWithActivity. */
    public static <T extends Response> void executeInContext(Activity activity, Request request, T response,
                                                             ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request, like send. */
    public static <T extends Response> void execute(Request request, T response, ResponseCallback<T> callback) {
        send(request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void send(Activity activity, Request request, T response,
                                                 ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void invoke(Activity activity, Request request, T response,
                                                   ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request for the activity; the listener hears of its start, then its outcome. */
    public static <T extends Response> void invoke(Activity activity, Request request, T response,
                                                   final RequestListener<T> listener) {
        listener.onStart();
        sendWithActivity(activity, request, response, new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(T response) {
                listener.onFailure(new AbsException(response.getError()));
            }
        });
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void request(Activity activity, Request request, T response,
                                                    ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request, like send. */
    public static <T extends Response> void requestAsync(Request request, T response, ResponseCallback<T> callback) {
        send(request, response, callback);
    }

    /** Sends the request; the callback gets the response on success, else its error code and text. */
    public static <T extends Response> void invoke(Request request, T response, ICallBack callback) {
        invokeForActivity(null, request, response, callback);
    }

    /** Sends the request for the activity, like invoke; nothing is told once the activity is finishing. */
    public static <T extends Response> void invokeForActivity(Activity activity, Request request, T response,
                                                              final ICallBack callback) {
        sendWithActivity(activity, request, response, new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                callback.success(response);
            }

            @Override
            public void onError(T response) {
                callback.fail(response.getErrorCode(), response.getError());
            }
        });
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void sendRequest(Activity activity, Request request, T response,
                                                        ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void sendRequestAsync(Activity activity, Request request, T response,
                                                             ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /** Sends the request for the activity, like sendWithActivity. */
    public static <T extends Response> void execute(Activity activity, Request request, T response,
                                                    ResponseCallback<T> callback) {
        sendWithActivity(activity, request, response, callback);
    }

    /**
     * Sends the request for the screen (context) and tells the listener: its start, then the
     * answer (onNetworkEnd), the server's refusal (onBizError), the failure to reach it
     * (onNetworkError), or, when the screen closed meanwhile, onNetworkCancelled.
     */
    public static <T extends Response> void execute(final Context context, final Request request, final T response,
                                                    final NetworkExecutor.OnNetworkListener listener) {
        listener.onNetworkStart(context, request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                AbsException failure = null;
                try {
                    HttpSettings.send(request, response);
                } catch (com.melvenix.android.network.exception.AbsException e) {
                    failure = new AbsException(e.getMessage());
                } catch (RuntimeException e) {
                    failure = new AbsException(e.getMessage() == null ? e.toString() : e.getMessage());
                }
                final AbsException error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            listener.onNetworkCancelled(context, request);
                        } else if (error != null) {
                            listener.onNetworkError(context, error);
                        } else if (!response.isSuccess()) {
                            listener.onBizError(context, new ModelItem(response.getErrorCode(), response.getError()));
                        } else {
                            listener.onNetworkEnd(context, request, response);
                        }
                    }
                });
            }
        });
    }
}
