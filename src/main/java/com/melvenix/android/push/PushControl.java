package com.melvenix.android.push;

import com.melvenix.android.util.KLog;

/**
 * Whether the device takes push messages for the signed-in account. Without a push service on
 * this host, only the state is kept.
 */
public class PushControl {

    private static volatile boolean running;

    /** Takes push messages for the signed-in account from now on. */
    public static void start() {
        running = true;
        KLog.d("push", "started");
    }

    /** Stops taking push messages, as when another account signs in. */
    public static void stop() {
        running = false;
        KLog.d("push", "stopped");
    }
}
