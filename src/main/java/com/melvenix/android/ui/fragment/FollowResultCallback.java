/*
 * Built with the follow state the request asked for. Both outcomes hide the progress view first. A
 * successful reply records the state on the activity and sets the button label; otherwise a toast
 * shows.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Told how following (or unfollowing) the person went: the follow button shows the new state, or
 * the server's message shows.
 */
class FollowResultCallback implements RequestCallback<CheckPointDetailRequest> {

    private final UserInfoFragmentActivity activity;
    private final boolean follow;

    FollowResultCallback(UserInfoFragmentActivity activity, boolean follow) {
        this.activity = activity;
        this.follow = follow;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        activity.loadingProgress.setVisibility(View.GONE);
        if (!request.isSuccess()) {
            ToastUtils.showToast(activity, request.getError());
            return;
        }
        // The state changes only after the server accepts. A rejected request leaves it as it was,
        // so the next tap asks for the same change again.
        activity.setFollowing(follow);
        activity.followBtn.setText(follow ? R.string.quxiaoguanzhu : R.string.jiaguanzhu);
    }

    @Override
    public void onError(Exception e) {
        activity.loadingProgress.setVisibility(View.GONE);
        // The exception's text is not shown, and the follow state stays unchanged.
        ToastUtils.showToast(activity, activity.getString(R.string.no_connection));
    }
}
