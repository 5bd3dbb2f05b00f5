/*
 * Handles the server's reply to casting a vote. The option list and the loading header are
 * restored first. A successful reply with data is parsed into a Vote, shown, passed to
 * saveVoteDataAsync, and followed by the share dialog. Any failure enables the vote button again
 * and toasts either the server's error or, on a request error, the no-connection message.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.melvenix.android.model.Vote;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The vote was counted: its results show and the user is offered to share them; else the reason shows. */
class VoteSubmitListener implements RequestCallback<CheckPointDetailRequest> {

    private final VoteDetailActivity activity;

    VoteSubmitListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        activity.voteListView.setEnabled(true);
        activity.showLoadingHeader(false);
        if (request.isSuccess() && request.getData() != null) {
            activity.voteData = new Gson().fromJson(request.getData().toString(), Vote.class);
            activity.fillVoteData();
            activity.saveVoteDataAsync(activity.voteData);
            activity.showShareDialog();
        } else {
            activity.voteButton.setEnabled(true);
            ToastUtils.show(activity, request.getError());
        }
    }

    @Override
    public void onError(Exception e) {
        activity.voteListView.setEnabled(true);
        activity.voteButton.setEnabled(true);
        activity.showLoadingHeader(false);
        ToastUtils.show(activity, R.string.no_connection);
    }
}
