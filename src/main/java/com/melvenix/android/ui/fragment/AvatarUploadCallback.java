package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Contact;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import java.io.File;

/**
 * Told how the new profile picture's upload went: its file is kept under the address the server
 * gave (data.url), the address is kept for the user, and the picture is shown.
 */
class AvatarUploadCallback implements RequestCallback<NetworkRequest> {

    private final SettingFragment activity;
    private final File file;

    AvatarUploadCallback(SettingFragment activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        activity.mProgressDialog.dismiss();
        if (!request.isSuccess()) {
            ToastUtils.showToast(activity, request.getError());
            return;
        }
        String url = request.getData().optString("url");
        activity.saveAvatarFile(url, file);
        Contact user = activity.user;
        user.profileImageUrl = url;
        activity.saveAvatarUrl(user);
        activity.refreshUserInfo();
    }

    @Override
    public void onError(Exception e) {
        activity.mProgressDialog.dismiss();
        ToastUtils.showToast(activity, e.getMessage());
    }
}
