/*
 * Builds a LocationInfo from a place search result's coordinates and names, filling both the
 * street and the address from the result's snippet text.
 */
package com.zenleMex.checkin;

import com.amap.api.services.core.PoiItem;
import com.zenleMex.checkin.model.LocationInfo;

/**
 * Turns the place search's results into the check-in screens' LocationInfo.
 */
public class PoiConverter {

    public static LocationInfo convert(PoiItem item) {
        LocationInfo info = new LocationInfo(item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude());
        info.setProvince(item.getProvinceName());
        info.setCity(item.getCityName());
        // The result's area name fills the district.
        info.setDistrict(item.getAdName());
        info.setStreet(item.getSnippet());
        info.setFeatureName(item.getTitle());
        info.setAddress(item.getSnippet());
        return info;
    }
}
