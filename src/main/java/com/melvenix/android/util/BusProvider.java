package com.melvenix.android.util;

/**
 * The event bus (EventBus) under the name the chat settings call.
 */
public class BusProvider {

    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }
}
