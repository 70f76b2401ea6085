// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. A line on the
// map through points (a bus route).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map, options.zIndex, null);
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
        width = options.width;
    }
}
