// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. A change of
// the map's status: a new status, or a rectangle to fit into the map view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }
}
