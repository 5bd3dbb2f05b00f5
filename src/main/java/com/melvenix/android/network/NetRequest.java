package com.melvenix.android.network;

/**
 * A request the network executor sends (NetworkManager.getExecutor().execute), under the name the
 * chat's uploads use: an action with its parameters, holding the server's answer once sent.
 */
public class NetRequest extends CheckPointDetailRequest {

    public NetRequest(String action) {
        super(action);
    }
}
