package com.zenleMex.checkin.location;

import android.content.Context;

import com.galvonex.location.LocationService;

/**
 * Finds the places near where the device is: locates it, then searches the first five places
 * around that fix for the listener.
 */
public class GetNearAddRessManager {

    private final Context context;
    private final AddressSearcher addressSearcher;

    public GetNearAddRessManager(Context context, AddressSearcher.IAddressSearchListener listener) {
        this.context = context;
        this.addressSearcher = new AddressSearcher(context, listener);
    }

    public void start() {
        LocationService.getInstance(context).requestLocation(new GetNearAddRessManager$1(addressSearcher));
    }

    public void stop() {
        addressSearcher.stop();
    }
}
