package com.zenleMex.checkin.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key starts the search with the typed text: places for the
 * check point search, or a first page of addresses for the location search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private SearchCheckPointActivity pointSearch;
    private EditText input;
    private SearchLocationActivity locationSearch;

    SearchEditorActionListener(SearchCheckPointActivity activity, EditText input) {
        this.pointSearch = activity;
        this.input = input;
    }

    SearchEditorActionListener(SearchLocationActivity activity) {
        this.locationSearch = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (pointSearch != null) {
            pointSearch.searchPoi(input.getText().toString().trim());
        } else {
            locationSearch.pageIndex = 1;
            locationSearch.locationList.clear();
            locationSearch.locationAdapter.setItems(locationSearch.locationList);
            locationSearch.searchLocation(locationSearch.currentLocation, true);
        }
        return true;
    }
}
