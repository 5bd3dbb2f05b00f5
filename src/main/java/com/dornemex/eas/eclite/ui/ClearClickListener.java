package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The clear button of the local group search: empties the search box (and so the results).
 */
class ClearClickListener implements View.OnClickListener {

    private final SearchLocalGroupActivity activity;

    ClearClickListener(SearchLocalGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
