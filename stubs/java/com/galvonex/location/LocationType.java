// Stand-in for the location SDK, which no registry serves: where a fix comes from.
package com.galvonex.location;

public enum LocationType {
    NETWORK("network"), GPS("gps"), WIFI("wifi");

    private final String desc;

    LocationType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
