/*
 * Opens the map screen or the vote detail screen for a tapped status, passing the status's fields
 * as intent extras.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;

import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.activity.StatusMapActivity;
import com.melvenix.android.ui.activity.VoteDetailActivity;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.ui.baseview.impl.StatusItemView;

/** The status's place and vote, tapped on the status screen. */
class StatusItemCallback implements StatusItemView.Callback {

    private final TimeLineBodyFragmentActivity activity;

    StatusItemCallback(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationClick(Status status) {
        // The map screen gets the coordinates as "mLat" and "mLon", and the address under both
        // "address" and "addresss".
        Intent intent = new Intent(activity, StatusMapActivity.class);
        intent.putExtra("mLat", status.latitude);
        intent.putExtra("mLon", status.longitude);
        intent.putExtra("address", status.address);
        intent.putExtra("addresss", status.address);
        activity.startActivity(intent);
    }

    @Override
    public void onVoteClick(Status status) {
        // Only the vote id is passed, under ArgKeys.VOTE_ID.
        Intent intent = new Intent(activity, VoteDetailActivity.class);
        intent.putExtra(ArgKeys.VOTE_ID, status.voteId);
        activity.startActivity(intent);
    }
}
