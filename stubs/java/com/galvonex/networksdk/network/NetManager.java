package com.galvonex.networksdk.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Stand-in for the maker's network SDK, which no registry serves: it keeps the requests under way
 * by their ids, so that one can be cancelled.
 */
public class NetManager {

    private static final NetManager instance = new NetManager();
    private final Map<String, Future<?>> requests = new ConcurrentHashMap<>();

    public static NetManager getInstance() {
        return instance;
    }

    /** Keeps a request under way under its id. */
    public void addRequest(String requestId, Future<?> request) {
        requests.put(requestId, request);
    }

    /** Cancels the request of that id, when one is under way. */
    public void cancelRequest(String requestId) {
        Future<?> request = requests.remove(requestId);
        if (request != null) {
            request.cancel(true);
        }
    }
}
