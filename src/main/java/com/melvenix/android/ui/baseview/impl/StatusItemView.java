/*
 * Fills an existing status row from a Status. setStatus writes the name, time and text, shows the
 * forwarded status, the place and the vote only when each is present, and shows the counts only in
 * list mode. Taps on the place or the vote go to the callback with the last status set;
 * setListMode takes effect only at the next setStatus.
 */
package com.melvenix.android.ui.baseview.impl;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.dao.TimelineDataSource;
import com.melvenix.android.domain.Status;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

/**
 * A status as the timeline shows it: author, time, text, the status it forwards, where it was
 * posted and the vote it carries; in list mode also its counts.
 */
public class StatusItemView {

    /** Told when the status's place or vote is tapped. */
    public interface Callback {
        void onLocationClick(Status status);

        void onVoteClick(Status status);
    }

    private final Activity activity;
    private final View root;
    private boolean listMode = true;
    private Callback callback;
    private Status status;

    public StatusItemView(Activity activity, View root, int layoutId, boolean listMode,
                          TimelineDataSource<? extends Status> dataSource) {
        this.activity = activity;
        this.root = root;
        this.listMode = listMode;
        // The listeners are set once and read the status field when tapped, so a reused row
        // reports the status it shows now.
        root.findViewById(R.id.timeline_item_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && status != null) {
                    callback.onLocationClick(status);
                }
            }
        });
        root.findViewById(R.id.timeline_item_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && status != null) {
                    callback.onVoteClick(status);
                }
            }
        });
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setStatus(Status status) {
        this.status = status;
        // A status with no author shows a blank name instead of failing.
        text(R.id.timeline_item_name, status.user == null ? "" : status.user.screenName);
        // Shows the month, day, hours and minutes, with a 24-hour clock.
        text(R.id.timeline_item_time, DateFormat.format("MM-dd HH:mm", status.created_at).toString());
        text(R.id.timeline_item_text, status.text);
        Status forwarded = status.retweeted_status;
        // Visibility is set on every call, so a reused row hides the previous status's forward
        // when this status has none.
        show(R.id.timeline_item_relay_text, forwarded != null);
        if (forwarded != null) {
            text(R.id.timeline_item_relay_text, "@" + (forwarded.user == null ? "" : forwarded.user.screenName)
                    + ": " + forwarded.text);
        }
        // A status counts as placed when either coordinate is non-zero; one at exactly 0,0 shows
        // no place.
        boolean located = status.latitude != 0 || status.longitude != 0;
        show(R.id.timeline_item_location, located);
        if (located) {
            // Falls back to a generic label when the status has coordinates but no address text.
            text(R.id.timeline_item_location, StringUtils.hasText(status.address) ? status.address
                    : activity.getString(R.string.timeline_item_location));
        }
        show(R.id.timeline_item_vote, StringUtils.hasText(status.voteId));
        show(R.id.timeline_item_counts, listMode);
        // Fills the forward, reply and like counts, in that order, into the format's three
        // placeholders; this runs even when the counts are hidden.
        text(R.id.timeline_item_counts, activity.getString(R.string.timeline_item_counts,
                status.postCount, status.replyCount, status.likeCount));
    }

    private void text(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private void show(int id, boolean shown) {
        root.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
