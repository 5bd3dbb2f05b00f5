package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The cancel button of the local group search: closes the search.
 */
class CancelClickListener implements View.OnClickListener {

    private final SearchLocalGroupActivity activity;

    CancelClickListener(SearchLocalGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
