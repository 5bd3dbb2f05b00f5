/*
 * Handles the server's reply to a vote refresh. Whatever the outcome, done hides the first-loading
 * view, enables the option list again and hides the loading header. A successful reply with data
 * is parsed into a Vote, shown, and passed to saveVoteDataAsync; an unsuccessful one toasts its
 * error. A request error only enables the vote button again, with no message.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.melvenix.android.model.Vote;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/** The vote as the server has it: shown, and kept for next time; a failure shows the server's reason. */
class VoteDetailRefreshListener implements RequestCallback<NetworkRequest> {

    private final VoteDetailActivity activity;

    VoteDetailRefreshListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        done();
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
        done();
        activity.voteButton.setEnabled(true);
    }

    private void done() {
        activity.firstLoadingLayout.setVisibility(View.GONE);
        activity.voteListView.setEnabled(true);
        activity.showLoadingHeader(false);
    }
}
