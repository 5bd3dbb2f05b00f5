package com.galvonex.defend;

/**
 * What the keep-alive guard does: how often it pings the push connection.
 */
public class DefendConfig {

    /** Ping every four and a half minutes, inside the usual five-minute idle cut of a network. */
    public static final long PING_INTERVAL = 270 * 1000L;

    private final long pingInterval;

    public DefendConfig(long pingInterval) {
        this.pingInterval = pingInterval;
    }

    /** The app's guard settings. */
    public static DefendConfig get() {
        return new DefendConfig(PING_INTERVAL);
    }

    public long getPingInterval() {
        return pingInterval;
    }
}
