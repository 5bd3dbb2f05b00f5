/*
 * Feeds address search results into the location search screen. A refresh replaces the list, later
 * pages are appended, and the footer state decides whether scrolling may load more.
 */
package com.zenleMex.checkin.activity;

import android.view.View;

import com.melvenix.android.ui.view.LoadMoreFooter;
import com.zenleMex.checkin.location.AddressSearcher;
import com.zenleMex.checkin.model.LocationInfo;

import java.util.List;

/**
 * Adds each page of found addresses to the location search's list; with none at all it shows the
 * no-result text.
 */
class SearchLocationListener implements AddressSearcher.IAddressSearchListener {
    private final SearchLocationActivity activity;

    SearchLocationListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearched(LocationInfo location) {
    }

    @Override
    public void onSearchedList(List<LocationInfo> locations, int pageIndex, boolean refresh, boolean hasMore) {
        // Without refresh the earlier pages are kept, so page 2 is added below page 1.
        if (refresh) {
            activity.locationList.clear();
        }
        activity.locationList.addAll(locations);
        activity.locationAdapter.setItems(activity.locationList);
        // Idle lets the scroll listener load another page, and TheEnd stops further loading.
        activity.loadingFooter.setState(hasMore ? LoadMoreFooter.FooterState.Idle : LoadMoreFooter.FooterState.TheEnd);
        activity.noLocationText.setVisibility(activity.locationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchFailed(int errorCode, String message, int pageIndex) {
        // On failure the footer goes back to Idle, so the next scroll to the end tries again; the
        // list is left as it was.
        activity.loadingFooter.setState(LoadMoreFooter.FooterState.Idle);
    }
}
