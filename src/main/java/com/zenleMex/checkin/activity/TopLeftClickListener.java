package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * The reminder screen's back button: leaves delete mode first, as the back key does.
 */
class TopLeftClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity activity;

    TopLeftClickListener(MobileSignReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
