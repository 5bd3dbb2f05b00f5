/*
 * Handles the reply to saving the user's name, closing the progress dialog first in every case. On
 * success the name from the dialog (editedName) is set on the current user, persisted with put and
 * shown. A rejected request or an exception only shows a toast.
 */
package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * Told how saving the user's name went: the new name is shown and kept, or the server's message
 * is shown.
 */
class NameUpdateCallback implements RequestCallback<NetworkRequest> {

    private final SettingFragment activity;

    NameUpdateCallback(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        activity.mProgressDialog.dismiss();
        if (!request.isSuccess()) {
            ToastUtils.showToast(activity, request.getError());
            return;
        }
        // editedName holds the trimmed text that NameConfirmListener stored before the save was
        // started.
        CurrentUser.get().name = activity.editedName;
        CurrentUser.put(CurrentUser.get());
        activity.personNameText.setText(activity.editedName);
    }

    @Override
    public void onError(Exception e) {
        activity.mProgressDialog.dismiss();
        ToastUtils.showToast(activity, e.getMessage());
    }
}
