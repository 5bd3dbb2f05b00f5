/*
 * Binds three tabs, found in an existing root view, for a status's forwards, comments and likes. A
 * tap goes straight to the callback; setCounts writes each count into its tab's label, and the
 * select methods mark one tab as chosen. A tap never marks a tab itself; that is left to a select
 * call.
 */
package com.melvenix.android.ui.baseview.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.domain.StatusCounts;
import com.melvenix.client.R;

/** The switch between a status's forwards, comments and likes, each with its count. */
public class StatusHeaderView {

    /** Told which list was asked for. */
    public interface HeaderCallback {
        void onRelayClick();

        void onCommentClick();

        void onLikeClick();
    }

    private final Activity activity;
    private final TextView relay;
    private final TextView comment;
    private final TextView like;

    /**
     * The callback must not be null, since each listener calls it without a check.
     */
    public StatusHeaderView(Activity activity, View root, int layoutId, final HeaderCallback callback) {
        this.activity = activity;
        relay = (TextView) root.findViewById(R.id.timeline_header_relay);
        comment = (TextView) root.findViewById(R.id.timeline_header_comment);
        like = (TextView) root.findViewById(R.id.timeline_header_like);
        relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRelayClick();
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCommentClick();
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLikeClick();
            }
        });
    }

    /**
     * Each count fills its label's format string, e.g. a comment count of 3 goes into the comment
     * label's placeholder.
     */
    public void setCounts(StatusCounts counts) {
        relay.setText(activity.getString(R.string.timeline_header_relay, counts.getRelayCount()));
        comment.setText(activity.getString(R.string.timeline_header_comment, counts.getCommentCount()));
        like.setText(activity.getString(R.string.timeline_header_like, counts.getLikeCount()));
    }

    public void selectRelay() {
        select(relay);
    }

    public void selectComment() {
        select(comment);
    }

    public void selectLike() {
        select(like);
    }

    /**
     * Afterwards exactly one tab is selected and has the chosen colour, and the other two have the
     * normal colour, so a later call moves the choice.
     */
    private void select(TextView chosen) {
        for (TextView t : new TextView[]{relay, comment, like}) {
            t.setSelected(t == chosen);
            t.setTextColor(activity.getResources().getColor(t == chosen
                    ? R.color.timeline_types_text_selected : R.color.timeline_types_text_normal));
        }
    }
}
