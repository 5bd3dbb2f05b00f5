// Stand-in for the AMap 2D map SDK, which no registry serves: how the own position is drawn.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
