/*
 * Opens the item menu for a tapped row of the status page, but only when the row holds a Status.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.Status;

/** A tapped comment or forward opens its menu. */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final TimeLineBodyFragmentActivity activity;

    CommentItemClickListener(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through the parent, not the adapter, keeps header rows from shifting
        // the position.
        Object item = parent.getItemAtPosition(position);
        // Header, footer or other rows give no Status and are ignored.
        if (item instanceof Status) {
            activity.showItemMenu((Status) item);
        }
    }
}
