// Stand-in for the Baidu map SDK, which no registry serves (it draws with native code and needs
// a key): only what the app uses. A point in bd09ll coordinates.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
