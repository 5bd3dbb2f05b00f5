/*
 * Finishes one switch change sent to the server. On success the new value is written under its
 * store key and initData runs again; on failure nothing is stored, initData runs again and the
 * server's message is shown.
 */
package com.zenleMex.checkin.activity;

import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.ToastUtils;
import com.zenleMex.checkin.setting.SignSettingStore;

/**
 * A changed setting the server took is stored; one it refused puts the switches back, with its
 * reason.
 */
class FeedbackUpdateCallback implements RequestListener {
    private final SignStateManageActivity activity;
    private final String saveKey;
    private final boolean isChecked;

    /**
     * saveKey and isChecked are the key and value that were sent; they reach the store only after
     * the server accepts them.
     */
    FeedbackUpdateCallback(SignStateManageActivity activity, String saveKey, boolean isChecked) {
        this.activity = activity;
        this.saveKey = saveKey;
        this.isChecked = isChecked;
    }

    @Override
    public void onSuccess(Object result) {
        SignSettingStore.putBoolean(saveKey, isChecked);
        activity.initData();
    }

    @Override
    public void onFailure(NetworkError error) {
        activity.initData();
        ToastUtils.show(activity, error.getErrorMessage());
    }
}
