package com.dornemex.eas.eclite.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The organisation screen's handler: runs its delayed steps on the main thread.
 */
class ActivityHandler extends Handler {

    ActivityHandler(NavOrgActivity activity) {
        super(Looper.getMainLooper());
    }
}
