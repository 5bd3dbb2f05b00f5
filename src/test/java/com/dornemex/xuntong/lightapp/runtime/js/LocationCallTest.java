/*
 * Drives the getLocation bridge call twice through one Page, with Robolectric's shadow location
 * manager as the only source of a position. The first call runs with every provider switched off.
 * The second runs with GPS on and a last known fix planted, so the test sets each outcome by
 * toggling providers and the cached fix before the call.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page asks where the device is: it gets the freshest fix, or a failure when no provider is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationCallTest {

    @Test
    public void pageGetsTheDevicesPlaceOrItsFailure() throws Exception {
        // The permission is granted first, so between the two calls only the providers' state and
        // the cached fix change.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Every provider is switched off, so the first call has no source to read from.
        for (String provider : system.getAllProviders()) {
            shadowOf(system).setProviderEnabled(provider, false);
        }
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        JSONObject none = page.call("getLocation", "{}").getJSONObject("data");
        assertFalse(none.getBoolean("success"));
        assertFalse(none.has("latitude"));

        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // A current timestamp keeps the planted fix as recent as it can be.
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JSONObject here = page.call("getLocation", "{}").getJSONObject("data");
        assertTrue(here.getBoolean("success"));
        // The 1e-6 tolerance allows for the trip through a JSON double while still requiring the
        // fourth decimal to survive.
        assertEquals(31.2304, here.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, here.getDouble("longitude"), 1e-6);
    }
}
