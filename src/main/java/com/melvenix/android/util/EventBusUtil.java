package com.melvenix.android.util;

/** Posts events to the app's EventBus, under the name some callers use. */
public class EventBusUtil {

    public static void post(Object event) {
        EventBus.post(event);
    }
}
