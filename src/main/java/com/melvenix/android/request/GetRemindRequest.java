/*
 * Turns reminder answers into RemindInfo objects: parseData walks data.list through readReminder,
 * which SetRemindRequest also uses for its single reminder.
 */
package com.melvenix.android.request;

import com.zenleMex.checkin.model.RemindInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the account's sign-in reminders: a List of RemindInfo.
 */
public class GetRemindRequest extends AccountNetworkRequest {

    /**
     * Missing fields take the opt defaults: empty strings, false and 0.
     */
    static RemindInfo readReminder(JSONObject json) {
        RemindInfo info = new RemindInfo();
        info.setId(json.optString("id"));
        info.setRemindTime(json.optString("remindTime"));
        info.setRemind(json.optBoolean("remind"));
        info.setRemindWeekDate(json.optInt("remindWeekDate"));
        return info;
    }

    @Override
    public Object parseData() {
        List<RemindInfo> reminders = new ArrayList<>();
        JSONArray list = getData().optJSONArray("list");
        // An absent list gives an empty list, not null.
        for (int i = 0; list != null && i < list.length(); i++) {
            reminders.add(readReminder(list.optJSONObject(i)));
        }
        return reminders;
    }
}
