package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.baseview.impl.StatusItemView;

/** The status's place and vote, tapped on the status screen. */
class StatusItemCallback implements StatusItemView.Callback {

    private final TimeLineBodyFragmentActivity activity;

    StatusItemCallback(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationClick(Status status) {
    }

    @Override
    public void onVoteClick(Status status) {
    }
}
