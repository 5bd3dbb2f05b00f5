/*
 * A single hub that fans one system broadcast out to guide screens registered by class name, and
 * holds the shared permission task queue. The broadcast receiver is registered on the application
 * context of the first registered receiver that is a Context, and unregistered when the last
 * receiver leaves. Registration changes and the copy of receivers used for dispatch are
 * synchronized on the hub.
 */
package com.galvonex.accessibilitysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityTaskPool;
import com.galvonex.accessibilitysdk.coverView.EventReceiver;
import com.galvonex.accessibilitysdk.listener.AccessibilityEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's hub: the guide screens register under a key and get the system's dialog-closing
 * broadcast (the Home key) from here; it also keeps the queue of permission tasks that
 * PermissionActivity runs.
 */
public class AccessibilityManagerHub {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AccessibilityManagerHub INSTANCE = new AccessibilityManagerHub();

    /**
     * Insertion order is kept, so screens are called in the order they first registered;
     * registering again under the same name replaces the receiver and keeps its place.
     */
    private final Map<String, EventReceiver> receivers = new LinkedHashMap<>();
    private final Map<String, AccessibilityEventListener> listeners = new LinkedHashMap<>();
    private final AccessibilityTaskPool taskPool = new AccessibilityTaskPool();
    /**
     * Non-null exactly while systemDialogsReceiver is registered; it is an application context, so
     * the registration does not hang on one activity.
     */
    private Context receiverContext;

    private final BroadcastReceiver systemDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchEvent(context, intent);
        }
    };

    public static AccessibilityManagerHub getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(String className, EventReceiver receiver) {
        receivers.put(className, receiver);
        // A receiver that is not a Context is stored but does not start the registration; the
        // broadcast waits for one that is.
        if (receiverContext == null && receiver instanceof Context) {
            receiverContext = ((Context) receiver).getApplicationContext();
            receiverContext.registerReceiver(systemDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public synchronized void unregisterCallback(String className) {
        receivers.remove(className);
        if (receivers.isEmpty() && receiverContext != null) {
            receiverContext.unregisterReceiver(systemDialogsReceiver);
            receiverContext = null;
        }
    }

    public synchronized void registerEventListener(String className, AccessibilityEventListener listener) {
        listeners.put(className, listener);
    }

    public synchronized void unregisterEventListener(String className) {
        listeners.remove(className);
    }

    public AccessibilityTaskPool getTaskPool() {
        return taskPool;
    }

    /** Hands the event to every registered screen. */
    public void dispatchEvent(Context context, Intent intent) {
        List<EventReceiver> targets;
        synchronized (this) {
            // The copy lets screens register or unregister from inside their callbacks without
            // breaking the loop, and the callbacks run outside the lock.
            targets = new ArrayList<>(receivers.values());
        }
        for (EventReceiver receiver : targets) {
            receiver.onReceiveEvent(context, intent);
        }
    }
}
