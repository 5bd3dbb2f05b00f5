package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * The location search's clear button empties the search field.
 */
class TodoClickListener implements View.OnClickListener {
    private final SearchLocationActivity activity;

    TodoClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
