package com.galvonex.accessibilitysdk.coverView;

import android.content.Context;
import android.content.Intent;

/**
 * What AccessibilityManagerHub hands its events to. The guide screens take them in one of two
 * methods; each hands on to the other unless overridden.
 */
public interface EventReceiver {
    default void onReceiveEvent(Context context, Intent intent) {
        onReceive(context, intent);
    }

    default void onReceive(Context context, Intent intent) {
    }
}
