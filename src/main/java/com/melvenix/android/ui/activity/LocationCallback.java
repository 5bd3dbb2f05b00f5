/*
 * The address searcher calls back once per page. Pages are merged into the activity's address
 * list, which goes to the adapter, and the load-more footer is set. onSearched, with a single
 * place, is ignored.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.android.ui.view.LoadMoreFooter;
import com.zenleMex.checkin.location.AddressSearcher;
import com.zenleMex.checkin.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page of addresses around the location joins the location screen's list.
 */
class LocationCallback implements AddressSearcher.IAddressSearchListener {
    private final SelectLocationActivity activity;

    LocationCallback(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearched(LocationInfo location) {
    }

    @Override
    public void onSearchedList(List<LocationInfo> locations, int pageIndex, boolean refresh, boolean hasMore) {
        // A refresh or the first page starts a new list, and later pages append: pages of 20 and
        // 20 give 40 rows.
        if (activity.addresses == null || refresh) {
            activity.addresses = new ArrayList<>();
        }
        activity.addresses.addAll(locations);
        activity.addressAdapter.setData(activity.addresses);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadMoreFooter.setState(hasMore ? LoadMoreFooter.FooterState.Idle : LoadMoreFooter.FooterState.TheEnd);
    }

    @Override
    public void onSearchFailed(int errorCode, String message, int pageIndex) {
        activity.loadingLayout.setVisibility(View.GONE);
        // After a failure the footer goes back to Idle rather than TheEnd, so more can still be
        // asked for.
        activity.loadMoreFooter.setState(LoadMoreFooter.FooterState.Idle);
    }
}
