/*
 * Narrows the timeline store to one group's list, read as model Status.
 */
package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.domain.Status;

/** The statuses of one group's timeline. */
public class UserTimelineDataSource<T extends Status> extends TimelineDataSource<T> {

    public UserTimelineDataSource(Context context, String groupId) {
        // Group "7" keeps its rows under the list "group:7".
        super(context, "group:" + groupId, com.melvenix.android.model.Status.class);
    }
}
