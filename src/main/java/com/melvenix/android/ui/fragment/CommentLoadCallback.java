/*
 * Loads a page of comments into the status page's comment list.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Status;

import java.util.List;

/** A page of the status's comments. */
class CommentLoadCallback extends StatusListLoadCallback {

    CommentLoadCallback(TimeLineBodyFragmentActivity activity, boolean isDbEnabled) {
        super(activity, 0);
    }

    @Override
    List<Status> list() {
        // Whatever orNew returns is stored back into commentList, so the activity and this
        // callback use the same list.
        return activity.commentList = orNew(activity.commentList);
    }
}
