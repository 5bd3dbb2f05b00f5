package com.melvenix.android.util;

/**
 * The event bus (EventBus) under the name the group screens call.
 */
public class BusHelper {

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
