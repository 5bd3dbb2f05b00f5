/*
 * Inflates the footer into the given container and wires the forward, comment and like buttons to
 * a callback. Each tap passes the current status and is dropped while either the status or the
 * callback is null, so setStatus and setCallback must both come first. setStatus also sets the
 * like button's label, and setInGroup hides the forward button.
 */
package com.melvenix.android.ui.baseview.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.dao.TimelineDataSource;
import com.melvenix.android.domain.Status;
import com.melvenix.client.R;

/** The buttons under a status: forward (not inside a group), comment and like. */
public class StatusFooterView {

    /** Told which button was tapped, with the status. */
    public interface Callback {
        void onRelay(Status status);

        void onComment(Status status);

        void onLike(Status status);
    }

    private final View root;
    private final TimelineDataSource<? extends Status> dataSource;
    private Callback callback;
    private Status status;
    private boolean inGroup;

    public StatusFooterView(Activity activity, ViewGroup container, int layoutId,
                            TimelineDataSource<? extends Status> dataSource) {
        this.dataSource = dataSource;
        // With attachToRoot true the layout is added to the container and inflate returns the
        // container, so the buttons are looked up within it.
        root = LayoutInflater.from(activity).inflate(layoutId, container, true);
        root.findViewById(R.id.timeline_footer_relay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setCallback or setStatus does nothing, so the callback never gets a
                // null status.
                if (callback != null && status != null) {
                    callback.onRelay(status);
                }
            }
        });
        root.findViewById(R.id.timeline_footer_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && status != null) {
                    callback.onComment(status);
                }
            }
        });
        root.findViewById(R.id.timeline_footer_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && status != null) {
                    callback.onLike(status);
                }
            }
        });
    }

    public void setListMode(boolean listMode) {
    }

    /**
     * Replaces any earlier callback; passing null makes the buttons do nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Inside a group a status can't be forwarded. */
    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
        root.findViewById(R.id.timeline_footer_relay).setVisibility(inGroup ? View.GONE : View.VISIBLE);
    }

    /**
     * The status must not be null, because its liked flag is read at once: a liked status shows
     * the unlike text and any other status shows the like text.
     */
    public void setStatus(Status status) {
        this.status = status;
        ((TextView) root.findViewById(R.id.timeline_footer_like)).setText(status.liked
                ? R.string.timeline_footer_unlike : R.string.timeline_footer_like);
    }

    /** The list the status is kept in, to keep its changes; null when it isn't kept. */
    public TimelineDataSource<? extends Status> getDataSource() {
        // The list given at construction, returned as is.
        return dataSource;
    }
}
