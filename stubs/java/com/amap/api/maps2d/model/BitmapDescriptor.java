// Stand-in for the AMap 2D map SDK, which no registry serves: an icon by its drawable resource.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
