package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits a while after a verification code was sent and then calls back on the main thread,
 * unless cancelled first.
 */
public class SmsCountdown {

    /** Told when the wait is over. */
    public interface SmsCountCallBack {
        void update(Object obj);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /** Starts the wait, dropping any wait still running; the callback gets the waited time. */
    public void start(final long millis, final SmsCountCallBack callBack) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                callBack.update(millis);
            }
        };
        handler.postDelayed(pending, millis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
