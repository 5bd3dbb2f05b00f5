/*
 * Ends the location search with the address in the tapped row.
 */
package com.zenleMex.checkin.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped address is the location search's result.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchLocationActivity activity;

    ItemClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows past the loaded addresses are ignored, so get never reads out of range.
        if (position < activity.locationList.size()) {
            activity.returnResult(activity.locationList.get(position));
        }
    }
}
