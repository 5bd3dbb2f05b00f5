package com.zenleMex.checkin.activity;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.ToastUtils;
import com.zenleMex.checkin.model.RemindInfo;

import java.util.List;

/**
 * The server's reminders of the account: shown and stored, or, when it has none, the two default
 * ones are added.
 */
class FetchReminderCallback implements RequestListener {
    private final MobileSignReminderActivity activity;

    FetchReminderCallback(MobileSignReminderActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        List<RemindInfo> reminders = (List<RemindInfo>) result;
        if (reminders.isEmpty()) {
            activity.addDefaultReminders();
        } else {
            activity.saveReminders(reminders);
        }
    }

    @Override
    public void onFailure(NetworkError error) {
        ToastUtils.show(activity, error.getErrorMessage());
    }
}
