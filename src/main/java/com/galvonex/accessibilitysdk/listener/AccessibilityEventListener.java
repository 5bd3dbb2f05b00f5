package com.galvonex.accessibilitysdk.listener;

import android.view.accessibility.AccessibilityEvent;

/** Told of the accessibility events that the hub passes on while it is registered. */
public interface AccessibilityEventListener {
    void onAccessibilityEvent(AccessibilityEvent event);
}
