/*
 * Closes the repeat screen without setting a result, so the reminder list gets no new days.
 */
package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * Leaves the repeat days unchanged.
 */
class RepeatBackListener implements View.OnClickListener {
    private final MobileSignRepeatActivity activity;

    RepeatBackListener(MobileSignRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
