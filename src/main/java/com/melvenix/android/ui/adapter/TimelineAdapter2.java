package com.melvenix.android.ui.adapter;

import android.content.Context;

import com.melvenix.android.domain.Status;

import java.util.List;

/**
 * The rows of a person's statuses (StatusListAdapter), in mention mode for the statuses that
 * mention the user.
 */
public class TimelineAdapter2 extends StatusListAdapter {

    private boolean mentionMode;

    @SuppressWarnings("unchecked")
    public TimelineAdapter2(Context context, List<? extends Status> data) {
        super(context, (List<Status>) data, false);
    }

    public void setMentionMode(boolean mentionMode) {
        this.mentionMode = mentionMode;
    }

    public boolean isMentionMode() {
        return mentionMode;
    }
}
