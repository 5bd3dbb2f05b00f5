package com.zenleMex.checkin.activity;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.ToastUtils;
import com.zenleMex.checkin.dao.CheckinRemindSettings;
import com.zenleMex.checkin.model.RemindInfo;

/**
 * The server took a reminder's add (type 0, which gives it its id), edit or delete: the device's
 * reminders, which the alarm checks, become the list's.
 */
class SyncReminderCallback implements RequestListener {
    private final MobileSignReminderActivity activity;
    private final int type;
    private final RemindInfo info;

    SyncReminderCallback(MobileSignReminderActivity activity, int type, RemindInfo info) {
        this.activity = activity;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onSuccess(Object result) {
        if (type == 0 && result instanceof RemindInfo) {
            info.setId(((RemindInfo) result).getId());
        }
        CheckinRemindSettings.getInstance().saveAll(activity.reminderList);
    }

    @Override
    public void onFailure(NetworkError error) {
        ToastUtils.show(activity, error.getErrorMessage());
    }
}
