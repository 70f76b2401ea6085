// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. How the
// user's position is shown: NORMAL draws it without moving the map; enableDirection adds the
// heading.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    final boolean enableDirection;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        // customMarker is ignored here; the SDK draws it as the position icon.
        this.enableDirection = enableDirection;
    }
}
