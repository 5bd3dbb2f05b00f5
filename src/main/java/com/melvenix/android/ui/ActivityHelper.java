package com.melvenix.android.ui;

/**
 * What a screen does as it closes, whichever way it is closed: its callback runs first.
 */
public class ActivityHelper {

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public interface Callback {
        /** The screen is about to close: the time to set its result. */
        void onFinish();
    }
}
