package com.zenleMex.checkin.activity;

import android.content.Intent;
import android.view.View;

/**
 * Hands the reminder with the checked days back to the reminder list (result 1122).
 */
class RepeatSaveListener implements View.OnClickListener {
    private final MobileSignRepeatActivity activity;

    RepeatSaveListener(MobileSignRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reminderInfo.setRemindWeekDate(activity.collectRepeatDays());
        Intent data = new Intent();
        data.putExtra("signReminderresultInfo", activity.reminderInfo);
        activity.setResult(1122, data);
        activity.finish();
    }
}
