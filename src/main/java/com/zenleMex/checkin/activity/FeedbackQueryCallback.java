/*
 * Takes the server's feedback settings and writes them into the sign settings store as three
 * flags, then has the state screen run initData again. A failed query does nothing, so the stored
 * values stay as they were.
 */
package com.zenleMex.checkin.activity;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.zenleMex.checkin.setting.SignSettingStore;

import org.json.JSONObject;

/**
 * The server's feedback settings replace the stored ones, and the switches show them.
 */
class FeedbackQueryCallback implements RequestListener {
    private final SignStateManageActivity activity;

    FeedbackQueryCallback(SignStateManageActivity activity) {
        this.activity = activity;
    }

    static void store(Object result) {
        JSONObject settings = (JSONObject) result;
        // optBoolean returns false for a missing or non-boolean key, so an absent setting is
        // stored as off; the result must be a JSONObject or the cast throws.
        SignSettingStore.putBoolean("CAN_FEEDBACK_SIGN_EXC", settings.optBoolean("isExceptionFeedbackOn"));
        SignSettingStore.putBoolean("CAN_CHECK_SIGN_OUTSIDE", settings.optBoolean("isOutWorkFeedbackOn"));
        SignSettingStore.putBoolean("SIGN_BIND_PHONE", settings.optBoolean("isBindPhoneOn"));
    }

    @Override
    public void onSuccess(Object result) {
        store(result);
        activity.initData();
    }

    @Override
    public void onFailure(NetworkError error) {
    }
}
