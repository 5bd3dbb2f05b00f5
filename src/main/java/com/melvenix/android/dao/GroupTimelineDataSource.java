package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.domain.Status;

/** The statuses of one of the home timeline's lists (public, friends, hot, notices). */
public class GroupTimelineDataSource<T extends Status> extends TimelineDataSource<T> {

    public GroupTimelineDataSource(Context context, com.melvenix.android.data.TimelineCategory category) {
        super(context, category.name(), com.melvenix.android.model.Status.class);
    }

    public GroupTimelineDataSource(Context context, com.melvenix.android.app.TimelineCategory category) {
        super(context, category.name(), com.melvenix.android.model.Status.class);
    }
}
