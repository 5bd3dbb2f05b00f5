package com.melvenix.android.ui.activity;

import android.view.View;

/** Scrolls the picked people's row to its end, where the latest pick is. */
class DelayedScrollRunnable implements Runnable {

    private final GetContactListActivity activity;

    DelayedScrollRunnable(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
