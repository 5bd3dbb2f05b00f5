/*
 * Receives the server's reply to withdrawing a vote. The progress dialog closes first in every
 * case. A successful reply with data is parsed into a Vote, shown, and passed to
 * saveVoteDataAsync, while an unsuccessful reply or a request error toasts its message.
 */
package com.melvenix.android.ui.activity;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.melvenix.android.model.Vote;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/** The user's vote was taken back: the vote shows again without it. */
class VoteCancelListener implements RequestCallback<CheckPointDetailRequest> {

    private final VoteDetailActivity activity;
    private final ProgressDialog dialog;

    VoteCancelListener(VoteDetailActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        // Dismissed before anything else, so neither outcome leaves the dialog on screen.
        dialog.dismiss();
        if (request.isSuccess() && request.getData() != null) {
            activity.voteData = new Gson().fromJson(request.getData().toString(), Vote.class);
            activity.fillVoteData();
            activity.saveVoteDataAsync(activity.voteData);
        } else {
            ToastUtils.show(activity, request.getError());
        }
    }

    @Override
    public void onError(Exception e) {
        dialog.dismiss();
        ToastUtils.show(activity, e.getMessage());
    }
}
