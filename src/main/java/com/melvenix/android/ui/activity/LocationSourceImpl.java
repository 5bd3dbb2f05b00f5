/*
 * When the map turns on its location layer, activate reports the activity's current location as a
 * network fix straight away. Nothing is tracked afterward, so deactivate has nothing to stop.
 */
package com.melvenix.android.ui.activity;

import android.location.Location;

import com.amap.api.maps2d.LocationSource;

/**
 * Feeds the map the device's last fix as its own position.
 */
class LocationSourceImpl implements LocationSource {
    private final SelectLocationActivity activity;

    LocationSourceImpl(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // activity.currentLocation must be set before activation, since its coordinates are read
        // here.
        Location location = new Location("network");
        location.setLatitude(activity.currentLocation.getLatitude());
        location.setLongitude(activity.currentLocation.getLongitude());
        listener.onLocationChanged(location);
    }

    @Override
    public void deactivate() {
    }
}
