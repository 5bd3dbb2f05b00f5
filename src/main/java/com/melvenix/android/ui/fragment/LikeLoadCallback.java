package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Status;

import java.util.List;

/** The people who like the status, each as an item with its author. */
class LikeLoadCallback extends StatusListLoadCallback {

    LikeLoadCallback(TimeLineBodyFragmentActivity activity, boolean isDbEnabled) {
        super(activity, 2);
    }

    @Override
    List<Status> list() {
        return activity.likeList = orNew(activity.likeList);
    }
}
