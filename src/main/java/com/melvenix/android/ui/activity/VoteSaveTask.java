/*
 * Writes the given vote through the screen's voteDao inside doInBackground, so the write runs on
 * AsyncTask's worker thread; it returns no result.
 */
package com.melvenix.android.ui.activity;

import android.os.AsyncTask;

import com.melvenix.android.model.Vote;

/** Keeps the vote on the device, off the main thread. */
class VoteSaveTask extends AsyncTask<Void, Void, Void> {

    private final VoteDetailActivity activity;
    private final Vote vote;

    VoteSaveTask(VoteDetailActivity activity, Vote vote) {
        this.activity = activity;
        this.vote = vote;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.voteDao.save(vote);
        return null;
    }
}
