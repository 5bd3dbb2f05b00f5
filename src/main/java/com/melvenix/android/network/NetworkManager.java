package com.melvenix.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.HttpSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the app's requests to its server off the main thread and hands the answers back on it.
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    private final Executor executor = new Executor();
    private final Dispatcher dispatcher = new Dispatcher();
    private final NetworkProxy networkProxy = new NetworkProxy();

    public static NetworkManager getInstance() {
        return instance;
    }

    public Executor getExecutor() {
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

        /** Sends the request as execute does and answers the id it got in the queue. */
        public <T extends CheckPointDetailRequest> int enqueue(T request, Context context,
                                                               RequestCallback<T> callback) {
            execute(request, context, callback);
            return lastId.incrementAndGet();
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

        public <T extends CheckPointDetailRequest> void execute(final T request, Context context,
                                                                final RequestCallback<T> callback) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.decode(HttpSettings.post(request.getAction(), request.getParams()));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(request);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }
}
