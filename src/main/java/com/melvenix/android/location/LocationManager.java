/*
 * Gets one location fix per start from the Android location service and hands it to every listener
 * queued since the previous start. A start first picks the newest last-known fix across enabled
 * providers. Only when there is none does it ask the first enabled non-passive provider for a
 * single update, delivered on the main looper. Each answer first takes the queued listeners out of
 * the shared list, so each hears at most one success or failure.
 */
package com.melvenix.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location client on the device's location service: each start answers the listeners
 * added since the last one, with the freshest known fix or, when there is none, the next one.
 */
public class LocationManager implements LocationClient {

    public static final int NO_PROVIDER = 1;
    public static final int NO_PERMISSION = 2;

    private static LocationManager instance;
    private final android.location.LocationManager system;
    private final List<LocationListener> listeners = new ArrayList<>();

    private LocationManager(Context context) {
        system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationClient getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance holds on to no single
            // screen.
            instance = new LocationManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void startLocation() {
        try {
            Location best = null;
            for (String provider : system.getProviders(true)) {
                Location known = system.getLastKnownLocation(provider);
                // Newest wins by fix time: fixes stamped 100 and 250 leave the one at 250.
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
            if (best != null) {
                answer(best);
                return;
            }
            List<String> enabled = new ArrayList<>(system.getProviders(true));
            // The passive provider only relays fixes other apps ask for, so it is not used as the
            // source of the single update.
            enabled.remove(android.location.LocationManager.PASSIVE_PROVIDER);
            if (enabled.isEmpty()) {
                fail(NO_PROVIDER, "No location provider is on");
                return;
            }
            system.requestSingleUpdate(enabled.get(0), new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    answer(location);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Reached when location permission is missing and any of the system calls above
            // refuses.
            fail(NO_PERMISSION, "The app may not read the location");
        }
    }

    private void answer(Location location) {
        LocationData data = new LocationData(location.getLatitude(), location.getLongitude());
        for (LocationListener l : take()) {
            l.locationSuccess(data);
        }
    }

    private void fail(int code, String message) {
        for (LocationListener l : take()) {
            l.locationFail(code, message);
        }
    }

    /** The listeners waiting for this start; each hears one answer. */
    private synchronized List<LocationListener> take() {
        // Copying then clearing lets the callbacks run outside the lock, and listeners added
        // during them wait for the next start.
        List<LocationListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }
}
