/*
 * Looks up the stored vote by voteId in run. On success, a vote that was found is shown at once
 * with the first-loading view hidden. In every case, found or not and failed or not, a server
 * refresh follows.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.Vote;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/** Shows the vote kept from last time, if any, then asks the server for it as it is now. */
class VoteDetailLoadListener extends ApiRequester.TaskCallback<Object> {

    private final VoteDetailActivity activity;
    private Vote kept;

    VoteDetailLoadListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        kept = activity.findVoteById(activity.voteId);
    }

    @Override
    public void success(Object input) {
        // With nothing stored, the first-loading view stays up until the refresh answers.
        if (kept != null) {
            activity.voteData = kept;
            activity.firstLoadingLayout.setVisibility(android.view.View.GONE);
            activity.fillVoteData();
        }
        activity.refreshVoteDetail();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.refreshVoteDetail();
    }
}
