package com.zenleMex.checkin.activity;

import android.view.View;

import com.zenleMex.checkin.model.RemindInfo;

/**
 * A reminder's switch turns it on or off, and the change is saved as an edit.
 */
class SwitchClickListener implements View.OnClickListener {
    private final MobileSignReminderActivity.SignReminderAdapter adapter;
    private final RemindInfo info;

    SwitchClickListener(MobileSignReminderActivity.SignReminderAdapter adapter, RemindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        MobileSignReminderActivity activity = (MobileSignReminderActivity) v.getContext();
        info.setRemind(!info.isRemind());
        activity.refreshList();
        activity.syncReminder(info, 1);
    }
}
