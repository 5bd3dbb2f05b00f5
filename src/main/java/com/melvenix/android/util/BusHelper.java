package com.melvenix.android.util;

/** Posts events on the app's event bus. */
public class BusHelper {

    public static void post(Object event) {
        EventBus.post(event);
    }
}
