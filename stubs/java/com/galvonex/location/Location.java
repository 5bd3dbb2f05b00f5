// Stand-in for the location SDK, which no registry serves: one fix with its address.
package com.galvonex.location;

public class Location {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String featureName;

    public Location(double latitude, double longitude, String province, String city,
                    String district, String street, String featureName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.featureName = featureName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getAddress() {
        return street + ", " + district + ", " + city + ", " + province;
    }
}
