/*
 * Passes taps on the status header's forwards, comments and likes tabs to the activity's matching
 * list-switching methods.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.baseview.impl.StatusHeaderView;

/** Switches the status screen's list between forwards, comments and likes. */
class HeaderCallbackImpl implements StatusHeaderView.HeaderCallback {

    private final TimeLineBodyFragmentActivity activity;

    HeaderCallbackImpl(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelayClick() {
        activity.showRelayList();
    }

    @Override
    public void onCommentClick() {
        activity.showCommentList();
    }

    @Override
    public void onLikeClick() {
        activity.showLikeList();
    }
}
