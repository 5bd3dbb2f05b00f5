/*
 * A mutable holder for a place. The no-argument constructor leaves both coordinates at 0.0 and
 * every text null. The other constructor sets only the coordinates. Being Serializable lets it
 * travel as an intent extra, and every field is part of that serialized form.
 */
package com.zenleMex.checkin.model;

import java.io.Serializable;

/**
 * A place: its coordinates and address, as the check-in screens pass it between each other.
 */
public class LocationInfo implements Serializable {

    /**
     * In degrees, as AddressSearcher hands them to LatLonPoint for a search bound.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Shown as the row's title in AddressAdapter, with address beneath it.
     */
    private String featureName;
    private String address;

    public LocationInfo() {
    }

    /**
     * The address texts stay null, and a TextView given null shows empty text.
     */
    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /** The place's name. */
    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
