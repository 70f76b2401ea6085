// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. Turns map
// points into pixels of the map view for the current map status (Mercator projection, 256 px
// tiles scaled by the screen's density, the world twice as wide at each zoom level).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;
    private final float density;

    Projection(MapStatus status, int width, int height, float density) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The pixel of the map view that shows the point. */
    public Point toScreenLocation(LatLng point) {
        PointF p = toScreen(point);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    PointF toScreen(LatLng point) {
        double world = worldSize(status.zoom, density);
        double[] centre = world(status.target, world);
        double[] p = world(point, world);
        return new PointF((float) (p[0] - centre[0] + width / 2.0), (float) (p[1] - centre[1] + height / 2.0));
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** x and y of the point on a world map of the given size, y growing to the south. */
    static double[] world(LatLng point, double size) {
        double lat = Math.max(-85, Math.min(85, point.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (point.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }
}
