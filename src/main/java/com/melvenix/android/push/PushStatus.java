package com.melvenix.android.push;

import com.melvenix.android.event.ConnetStatusEvent;
import com.melvenix.android.util.BusUtils;

/**
 * The push connection's state: whether it is connected and signed in, and how many times in a
 * row it has tried to connect again. Each change is posted as a ConnetStatusEvent.
 */
public class PushStatus {

    private static volatile boolean connected;
    private static volatile boolean stopped;
    private static volatile int retryCount;

    public static boolean isConnected() {
        return connected;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /** Whether pushes are stopped, as after a failed sign-in, until the next login. */
    public static boolean isStopped() {
        return stopped;
    }

    static void onConnected() {
        connected = true;
        stopped = false;
        retryCount = 0;
        BusUtils.post(new ConnetStatusEvent(0, null, null));
    }

    static void onFailed(String reason) {
        connected = false;
        BusUtils.post(new ConnetStatusEvent(0, reason, null));
    }

    static void onClosed(String reason) {
        connected = false;
        BusUtils.post(new ConnetStatusEvent(0, null, reason));
    }

    /** Counts one more try to connect again; answers the count. */
    static int onRetry() {
        retryCount++;
        BusUtils.post(new ConnetStatusEvent(retryCount, null, null));
        return retryCount;
    }

    static void onLogin() {
        stopped = false;
    }

    /** Stops taking pushes: no more connecting again until the next login. */
    public static void stop() {
        stopped = true;
        connected = false;
        BusUtils.post(new ConnetStatusEvent(0, null, "stopped"));
    }

    /** Starts the counts afresh, as when the account's data is cleared. */
    public static void resetStatus() {
        retryCount = 0;
        BusUtils.post(new ConnetStatusEvent(0, null, null));
    }
}
