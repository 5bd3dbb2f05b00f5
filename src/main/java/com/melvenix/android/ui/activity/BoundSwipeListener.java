package com.melvenix.android.ui.activity;

import android.app.Activity;

import com.melvenix.android.ui.SwipeBackLayout;

/**
 * A swipe that closes the range screen picks no range.
 */
class BoundSwipeListener implements SwipeBackLayout.SwipeListener {
    private final MobileSignPointBoundActivity activity;

    BoundSwipeListener(MobileSignPointBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollOverThreshold() {
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
