// Stand-in for the location SDK, which no registry serves (and a machine has no GPS). It reports
// the location set for this machine (the system properties melvenix.location.lat and
// melvenix.location.lon, else the default below, with the default's address) on the main thread,
// as the SDK does.
package com.galvonex.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationService {
    static final double DEFAULT_LAT = 22.540500;
    static final double DEFAULT_LON = 113.934000;

    private static LocationService instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private LocationService(Context context) {
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    public void requestLocation(LocationListener listener) {
        request(LocationType.NETWORK, listener);
    }

    /** A fix for signing in: the most exact source. */
    public void requestSignLocation(LocationListener listener) {
        request(LocationType.GPS, listener);
    }

    public void requestGeneralLocation(LocationListener listener) {
        request(LocationType.NETWORK, listener);
    }

    private void request(final LocationType type, final LocationListener listener) {
        main.post(() -> {
            double lat = Double.parseDouble(System.getProperty("melvenix.location.lat", "" + DEFAULT_LAT));
            double lon = Double.parseDouble(System.getProperty("melvenix.location.lon", "" + DEFAULT_LON));
            listener.onReceiveLocation(type, new Location(lat, lon, "Guangdong", "Shenzhen",
                    "Nanshan", "18 Keji Road", "Melvenix Tower"));
        });
    }
}
