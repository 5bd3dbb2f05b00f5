package com.melvenix.android.util;

/**
 * The event bus (EventBus) under the name the push and service code call.
 */
public class BusUtils {

    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
