package com.melvenix.android.network;

/** A request that changes something on the server, such as following a topic. */
public class PostRequest extends NetworkRequest {

    public PostRequest(String action) {
        super(action);
    }
}
