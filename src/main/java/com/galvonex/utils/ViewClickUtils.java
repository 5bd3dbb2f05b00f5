package com.galvonex.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that take one tap at a time: a second tap within half a second of the one
 * handled is dropped.
 */
public final class ViewClickUtils {

    private static final long INTERVAL_MS = 500;

    private ViewClickUtils() {
    }

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last < INTERVAL_MS) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
