package com.galvonex.accessibilitysdk.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Times the guide that stands over the settings page: it counts down from GUIDE_SECONDS once
 * shown and tells its listener when the time is up, so that the guide does not stay forever;
 * it stops when the guide's activity finishes first.
 */
public class GuideController {
    public static final int GUIDE_SECONDS = 60;

    public interface GuideListener {
        void dismissGuideOnTimeLeft(int timeSecond);
    }

    private final GuideListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeLeft;
    private Activity activity;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            timeLeft--;
            if (timeLeft <= 0) {
                listener.dismissGuideOnTimeLeft(0);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public GuideController(GuideListener listener) {
        this.listener = listener;
    }

    /** Starts, or starts again, the count-down for the guide over the activity's settings page. */
    public void show(Activity activity) {
        handler.removeCallbacks(tick);
        this.activity = activity;
        timeLeft = GUIDE_SECONDS;
        handler.postDelayed(tick, 1000);
    }

    public int getTimeLeft() {
        return timeLeft;
    }
}
