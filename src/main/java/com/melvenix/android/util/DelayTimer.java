package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one job on the main thread after a delay; scheduling again replaces the job still waiting.
 */
public class DelayTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void schedule(long delayMillis, Runnable job) {
        cancel();
        pending = job;
        handler.postDelayed(job, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
