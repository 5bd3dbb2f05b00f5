package com.melvenix.android.request;

/**
 * Adds (type 0), saves (1) or deletes (2) one of the account's sign-in reminders: the reminder as
 * the server keeps it, a RemindInfo.
 */
public class SetRemindRequest extends AccountNetworkRequest {

    public void setId(String id) {
        param("id", id);
    }

    public void setType(int type) {
        param("type", String.valueOf(type));
    }

    public void setRemind(boolean remind) {
        param("remind", String.valueOf(remind));
    }

    public void setRemindTime(String remindTime) {
        param("remindTime", remindTime);
    }

    public void setRemindWeekDate(int remindWeekDate) {
        param("remindWeekDate", String.valueOf(remindWeekDate));
    }

    @Override
    public Object parseData() {
        return GetRemindRequest.readReminder(getData());
    }
}
