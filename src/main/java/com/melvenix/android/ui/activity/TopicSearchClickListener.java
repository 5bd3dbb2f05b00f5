/*
 * Takes the search box text as it stands, untrimmed, stores it as the screen's current content,
 * and hands it to performSearch.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

/** Searches the server's topics for the typed text. */
class TopicSearchClickListener implements View.OnClickListener {

    private final GetTopicsTimelineActivity activity;

    TopicSearchClickListener(GetTopicsTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.content = activity.searchEdit.getText().toString();
        activity.performSearch(activity.content);
    }
}
