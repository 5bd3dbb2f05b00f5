package com.dornemex.eas.eclite.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.domain.InviterInfo;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;

import org.json.JSONObject;

/**
 * The register screen's answer to the invitation's token: shows who invited the user and to
 * which company, and keeps the inviter for the later steps. Without an answer the screen goes
 * on as an ordinary registration.
 */
class InviteInfoListener implements RequestCallback<NetworkRequest> {

    private final ECRegisterActivity activity;

    InviteInfoListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        JSONObject data = request.isSuccess() ? request.getData() : null;
        if (data == null) {
            showFailure(request.getError());
            return;
        }
        InviterInfo inviter = new InviterInfo();
        inviter.username = data.optString("username");
        inviter.photoPath = data.optString("photoPath");
        inviter.companyName = data.optString("companyName");
        activity.inviterUser = inviter;
        activity.inviteInfo = inviter;
        activity.inviterNameView.setText(inviter.username);
        activity.invitedNetworkView.setText(activity.getString(R.string.invited_to_network, inviter.companyName));
        ready();
    }

    @Override
    public void onError(Exception e) {
        showFailure(null);
    }

    /** Tells why, hides the inviter's part and shows the user icon again. */
    private void showFailure(String error) {
        DialogHelper.showToast(TextUtils.isEmpty(error) ? activity.getString(R.string.network_error_notify) : error);
        activity.findViewById(R.id.login_inviter_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.menu_left_iv_user_icon).setVisibility(View.VISIBLE);
        ready();
    }

    private void ready() {
        activity.inviteInfoReady = true;
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
    }
}
