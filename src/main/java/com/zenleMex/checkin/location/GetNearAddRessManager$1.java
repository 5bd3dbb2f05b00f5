/*
 * A location callback that starts a nearby-address search as soon as a location is received,
 * passing fixed arguments to AddressSearcher.searchNearAddress. On a location error it forwards
 * the message to the searcher's listener as a search failure.
 */
package com.zenleMex.checkin.location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.model.LocationInfo;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationType;

class GetNearAddRessManager$1 extends YZJLocationListener {
    final AddressSearcher addressSearcher;

    GetNearAddRessManager$1(AddressSearcher addressSearcher) {
        this.addressSearcher = addressSearcher;
    }

    @Override
    protected void onReceiveLocation(@NonNull LocationType type, @NonNull LocationInfo locationInfo) {
        this.addressSearcher.searchNearAddress(locationInfo, "", 1, 5, true);
    }

    @Override
    public void onError(@NonNull LocationType type, @NonNull LocationErrorType errorType, @Nullable String errorMsg) {
        // The listener may be unset, so the call is skipped when it is null; both numeric
        // arguments are passed as zero.
        if (this.addressSearcher.listener != null) {
            this.addressSearcher.listener.onSearchFailed(0, errorMsg, 0);
        }
    }
}
