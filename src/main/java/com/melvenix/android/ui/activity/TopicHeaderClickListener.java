/*
 * Returns the typed topic, wrapped in hashes, to the screen's caller and closes the screen; with
 * nothing typed the tap does nothing.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Picks the typed topic, new or not, for the status being written. */
class TopicHeaderClickListener implements View.OnClickListener {

    private final GetTopicsTimelineActivity activity;

    TopicHeaderClickListener(GetTopicsTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null or empty text is ignored, so a bare "##" topic is never returned.
        if (activity.content != null && !activity.content.isEmpty()) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("topic", "#" + activity.content + "#"));
            activity.finish();
        }
    }
}
