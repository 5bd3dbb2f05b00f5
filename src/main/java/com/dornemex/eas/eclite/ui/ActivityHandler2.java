package com.dornemex.eas.eclite.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The organisation screen's handler: runs its delayed steps on the main thread.
 */
class ActivityHandler2 extends Handler {

    ActivityHandler2(NavOrgNewActivity activity) {
        super(Looper.getMainLooper());
    }
}
