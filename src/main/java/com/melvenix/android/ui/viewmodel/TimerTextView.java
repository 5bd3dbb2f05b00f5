/*
 * A TextView driven by a java.util.Timer that runs TimerTickTask every second from the moment
 * start is called, sharing mDuration, the two date formats and appendString with that task. start
 * does nothing while running, and stop cancels the timer so a later start builds a new one.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class TimerTextView extends TextView {

    private boolean mStarted;
    long mDuration;
    Calendar calendar;

    String durationStr;

    SimpleDateFormat formatHms;
    SimpleDateFormat formatMs;
    String appendString;

    private Timer mTimer;

    public TimerTextView(Context context) {
        super(context);
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {

        mTimer = null;
        mDuration = 0L;
        calendar = Calendar.getInstance();
        mStarted = false;
        durationStr = "";
        appendString = "";

        //默认格式
        setFormatStr("mm:ss", "HH:mm:ss");
    }

    /**
     * The first argument is the minute-second pattern and the second the hour pattern, the reverse
     * of the field order.
     */
    public void setFormatStr(String msPattern, String hmsPattern) {
        formatHms = new SimpleDateFormat(hmsPattern);
        formatMs = new SimpleDateFormat(msPattern);
    }

    public void setApendString(String str) {
        appendString = str;
    }

    /**
     * mStarted prevents a second schedule; the task runs at once and then every 1000 ms.
     */
    public void start(Activity mActivity, long duration) {
        if (!mStarted) {
            mStarted = true;
            mDuration = duration;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(new TimerTickTask(this, mActivity), 0, 1000);
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A cancelled Timer cannot schedule again, so it is cleared and start creates a fresh one.
        mTimer = null;
        mStarted = false;
    }

    public long getDurationLong() {
        return mDuration;
    }

    public String getDurationStr() {
        return durationStr;
    }
}
