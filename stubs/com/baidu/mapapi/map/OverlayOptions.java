// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. What
// BaiduMap.addOverlay puts on the map (MarkerOptions, PolylineOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
