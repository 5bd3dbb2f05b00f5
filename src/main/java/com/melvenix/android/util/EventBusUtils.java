package com.melvenix.android.util;

/** The app's event bus (EventBus) under the name some screens register with. */
public class EventBusUtils extends EventBus {
}
