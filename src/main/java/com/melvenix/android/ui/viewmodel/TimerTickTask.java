package com.melvenix.android.ui.viewmodel;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * One second of a TimerTextView: shows the duration so far (minutes and seconds, or hours too
 * from one hour on), followed by the view's appended text, then counts the second.
 */
class TimerTickTask extends TimerTask {
    private final TimerTextView view;
    private final Activity activity;

    TimerTickTask(TimerTextView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        SimpleDateFormat format = view.mDuration >= 60 * 60 * 1000L ? view.formatHms : view.formatMs;
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String text = format.format(new Date(view.mDuration));
        view.durationStr = text;
        view.mDuration += 1000;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setText(text + view.appendString);
            }
        });
    }
}
