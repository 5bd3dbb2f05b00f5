package com.melvenix.android.utils;

/** The app's event bus (util.EventBus), under the name the tag list uses. */
public class EventBus extends com.melvenix.android.util.EventBus {
}
