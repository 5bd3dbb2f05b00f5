/*
 * Adapts the library LocationListener to the app's LocationInfo model. The final library callback
 * copies the coordinates and the province, city, district, street, feature name and address from
 * Location into a new LocationInfo, then calls the abstract overload with the same type.
 */
package com.zenleMex.checkin;

import android.support.annotation.NonNull;

import com.zenleMex.checkin.model.LocationInfo;
import com.galvonex.location.Location;
import com.galvonex.location.LocationListener;
import com.galvonex.location.LocationType;

public abstract class YZJLocationListener implements LocationListener {

    @Override
    public final void onReceiveLocation(@NonNull LocationType type, @NonNull Location location) {
        LocationInfo locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
        locationInfo.setProvince(location.getProvince());
        locationInfo.setCity(location.getCity());
        locationInfo.setDistrict(location.getDistrict());
        locationInfo.setStreet(location.getStreet());
        locationInfo.setFeatureName(location.getFeatureName());
        locationInfo.setAddress(location.getAddress());
        onReceiveLocation(type, locationInfo);
    }

    /**
     * Subclasses implement only this overload, because the Location overload is final and always
     * forwards here.
     */
    protected abstract void onReceiveLocation(@NonNull LocationType locationType, @NonNull LocationInfo locationInfo);
}
