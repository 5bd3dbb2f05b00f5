/*
 * Base class for the permission-guide activities. It forwards callback and event-listener
 * registration to the AccessibilityManagerHub singleton, keyed by a class-name string. It also
 * holds the reason extra key and home-key value used to match close-system-dialogs broadcasts.
 */
package com.galvonex.accessibilitysdk.coverView;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.AccessibilityManagerHub;
import com.galvonex.accessibilitysdk.listener.AccessibilityEventListener;

public abstract class BasePermissionActivity extends Activity implements EventReceiver {
    protected String reasonKey = "reason";
    protected String homeKeyValue = "homekey";

    public void registerCallback(String className, EventReceiver receiver) {
        AccessibilityManagerHub.getInstance().registerCallback(className, receiver);
    }

    public void unregisterCallback(String className) {
        AccessibilityManagerHub.getInstance().unregisterCallback(className);
    }

    public void registerEventListener(String className, AccessibilityEventListener listener) {
        AccessibilityManagerHub.getInstance().registerEventListener(className, listener);
    }

    public void unregisterEventListener(String className) {
        AccessibilityManagerHub.getInstance().unregisterEventListener(className);
    }

    public boolean isActionEqual(String action, String value) {
        // A null or empty action never matches, and the comparison ignores case. For example,
        // "KILL_GUIDE_PERMISSION_ACTIVITY_TASK" matches the lowercase constant.
        boolean isEqual = TextUtils.isEmpty(action) ? false : action.equalsIgnoreCase(value);
        return isEqual;
    }


}
