package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.zenleMex.checkin.model.LocationInfo;

/**
 * A tapped address becomes the chosen place: it is ticked, the map moves there without searching
 * again, and the title button may now send it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectLocationActivity activity;

    ItemClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.addresses == null || position >= activity.addresses.size()) {
            return;
        }
        activity.index = position;
        activity.addressAdapter.setSelectedIndex(position);
        LocationInfo place = activity.addresses.get(position);
        if (activity.map != null) {
            activity.ignoreCameraChange = true;
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(place.getLatitude(), place.getLongitude()), 17));
        }
        activity.mTitleBar.setRightBtnStatus(View.VISIBLE);
    }
}
