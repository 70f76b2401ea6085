// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. An icon on
// the map at a point; the icon's anchor (0-1 of its width and height) sits on the point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final float anchorX;
    final float anchorY;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options.zIndex, options.extraInfo);
        position = options.position;
        icon = options.icon;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
    }

    public LatLng getPosition() {
        return position;
    }
}
