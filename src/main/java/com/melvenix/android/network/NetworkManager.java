package com.melvenix.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.HttpSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the app's requests to its server off the main thread and hands the answers back on it.
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    private final Executor executor = new Executor();
    private final HttpClient2 httpClient = new HttpClient2(executor);
    private final Dispatcher dispatcher = new Dispatcher();
    private final NetworkProxy networkProxy = new NetworkProxy();

    public static NetworkManager getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    /** The executor as the message screens use it: each request answers its id. */
    public HttpClient2 getHttpClient() {
        return httpClient;
    }

    public HttpClient2 getClient() {
        return httpClient;
    }

    /** The queue of the check-in screens' requests, as getExecutor. */
    public Executor getRequestHandler() {
        return executor;
    }

    public Executor getRequestManager() {
        return executor;
    }

    public Executor getApiRequester() {
        return executor;
    }

    /** The queue the profile screens add their requests to, as getExecutor. */
    public Executor getQueue() {
        return executor;
    }

    /** Sends requests whose decoded results go to a NetworkCallback. */
    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /** The client the list screens send their requests with, as getExecutor. */
    public Executor getRequestClient() {
        return executor;
    }

    /** Sends requests whose answers are read as a type (NetworkProxy). */
    public NetworkProxy getNetworkProxy() {
        return networkProxy;
    }

    public Executor getRequester() {
        return executor;
    }

    /** The queue the screens put their requests in, as getExecutor. */
    public Executor getRequestQueue() {
        return executor;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public com.melvenix.android.domain.Contact getCurrentAccount() {
        return com.melvenix.android.data.prefs.UserPrefs.isLoggedIn()
                ? com.melvenix.android.data.prefs.UserPrefs.getUser() : null;
    }

    public static class Executor {

        private final ExecutorService pool = Executors.newFixedThreadPool(3);
        private final Handler main = new Handler(Looper.getMainLooper());
        private final AtomicInteger lastId = new AtomicInteger();
        private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

        /**
         * Sends the request and hands its result, or why it failed, to the listener; answers the
         * id that cancelRequest takes.
         */
        public int sendRequest(final CheckPointDetailRequest request, Context context,
                               final RequestListener listener) {
            final int id = lastId.incrementAndGet();
            running.put(id, pool.submit(new Runnable() {
                @Override
                public void run() {
                    NetworkError error = null;
                    Object result = null;
                    try {
                        request.decode(HttpSettings.post(request.getAction(), request.getParams()));
                        if (request.isSuccess()) {
                            result = request.parseData();
                        } else {
                            error = new NetworkError(request.getErrorCode(), request.getError());
                        }
                    } catch (Exception e) {
                        error = new NetworkError(-1, String.valueOf(e.getMessage()));
                    }
                    final NetworkError failure = error;
                    final Object answer = result;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.remove(id) == null) {
                                return;
                            }
                            if (failure == null) {
                                listener.onSuccess(answer);
                            } else {
                                listener.onFailure(failure);
                            }
                        }
                    });
                }
            }));
            return id;
        }

        /**
         * Sends the request; the listener gets, on the main thread, a LocalDataResponse: onComplete
         * with 200 and the request's parseData, or -1 when the server can't be reached; onError
         * with the server's error code when it refused. Answers the id that cancel takes.
         */
        public int execute(final CheckPointDetailRequest request, Context context, final WeiboCallBackListener listener) {
            return sendRequest(request, context, new RequestListener() {
                @Override
                public void onSuccess(Object result) {
                    listener.onComplete(new LocalDataResponse(200, "", result));
                }

                @Override
                public void onFailure(NetworkError error) {
                    LocalDataResponse response = new LocalDataResponse(error.getErrorCode(),
                            error.getErrorMessage(), null);
                    if (error.getErrorCode() == -1) {
                        listener.onComplete(response);
                    } else {
                        listener.onError(response);
                    }
                }
            });
        }

        /** As cancelRequest. */
        public void cancel(int id, boolean interrupt) {
            cancelRequest(id, interrupt);
        }

        /** As sendRequest. */
        public int send(CheckPointDetailRequest request, Context context, RequestListener listener) {
            return sendRequest(request, context, listener);
        }

        /** Drops the request's answer: its listener hears nothing. */
        public void cancelRequest(int id, boolean interrupt) {
            Future<?> future = running.remove(id);
            if (future != null) {
                future.cancel(interrupt);
            }
        }

        /** Adds the request to the queue, as enqueue. */
        public <T extends CheckPointDetailRequest> int addRequest(T request, Context context,
                                                                  RequestCallback<T> callback) {
            return enqueue(request, context, callback);
        }

        /** Sends the request and answers the id that cancelRequest takes. */
        public <T extends CheckPointDetailRequest> int enqueue(final T request, Context context,
                                                               final RequestCallback<T> callback) {
            final int id = lastId.incrementAndGet();
            running.put(id, pool.submit(new Runnable() {
                @Override
                public void run() {
                    Exception error = null;
                    try {
                        request.decode(HttpSettings.post(request.getAction(), request.getParams()));
                    } catch (Exception e) {
                        error = e;
                    }
                    final Exception failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.remove(id) == null) {
                                return;
                            }
                            if (failure == null) {
                                callback.onSuccess(request);
                            } else {
                                callback.onError(failure);
                            }
                        }
                    });
                }
            }));
            return id;
        }

        /** Asks for a page of groups; the consumer gets it on the main thread, empty when it failed. */
        public void request(final NetworkRequest request, Context context,
                            final io.reactivex.functions.Consumer<com.melvenix.android.domain.PageResponse<
                                    com.melvenix.android.domain.GroupInfo>> consumer) {
            execute(request, context, new RequestCallback<NetworkRequest>() {
                @Override
                public void onSuccess(NetworkRequest answer) {
                    deliver(answer.getData() == null ? "{}" : answer.getData().toString());
                }

                @Override
                public void onError(Exception e) {
                    deliver("{}");
                }

                private void deliver(String json) {
                    try {
                        consumer.accept(new com.google.gson.Gson().<com.melvenix.android.domain.PageResponse<
                                com.melvenix.android.domain.GroupInfo>>fromJson(json,
                                new com.google.gson.reflect.TypeToken<com.melvenix.android.domain.PageResponse<
                                        com.melvenix.android.domain.GroupInfo>>() {
                                }.getType()));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        /** Sends the request, as execute. */
        public <T extends CheckPointDetailRequest> void sendRequest(T request, Context context,
                                                                    RequestCallback<T> callback) {
            execute(request, context, callback);
        }

        /** Sends the request, as execute. */
        public <T extends CheckPointDetailRequest> void send(T request, Context context,
                                                             RequestCallback<T> callback) {
            execute(request, context, callback);
        }

        /** Sends the request, as enqueue. */
        public <T extends CheckPointDetailRequest> void execute(T request, Context context,
                                                                RequestCallback<T> callback) {
            enqueue(request, context, callback);
        }
    }
}
