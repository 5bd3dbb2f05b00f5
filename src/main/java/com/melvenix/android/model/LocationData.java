/*
 * Holds a latitude and longitude pair through plain getters and setters with no range checks; both
 * read 0.0 until set.
 */
package com.melvenix.android.model;

/**
 * The coordinates of the device's last fix.
 */
public class LocationData {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
