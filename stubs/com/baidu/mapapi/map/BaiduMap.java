// Stand-in for the Baidu map SDK, which no registry serves (it draws with native code and needs
// a key): only what the app uses. The map of a MapView keeps what is on it (markers, polylines,
// the info window, the user's position), where it looks (MapStatus) and the traffic switch;
// MapView draws that, and a tap on a marker or a line goes to the click listeners.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus.Builder().build();
    /** A rectangle to fit into the view once it has a size. */
    private LatLngBounds pendingBounds;
    private boolean trafficEnabled;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    /** Shows the window's view above its point; one info window at a time. */
    public final void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        view.addView(infoWindow.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    /** The position last given by setMyLocationData, or null. */
    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update.status != null) {
            status = update.status;
            pendingBounds = null;
        } else if (update.bounds != null) {
            pendingBounds = update.bounds;
            fitPendingBounds();
        }
        view.requestLayout();
        view.invalidate();
    }

    /** Like setMapStatus: the stand-in moves the map at once. */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only tints the whole view here (MapView.onDraw); the SDK draws live traffic on the roads.
     */
    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /** Called when the view got its size: a rectangle given before can be fitted now. */
    void fitPendingBounds() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (pendingBounds == null || width <= 0 || height <= 0) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        double world0 = Projection.worldSize(0, density);
        double[] ne = Projection.world(pendingBounds.northeast, world0);
        double[] sw = Projection.world(pendingBounds.southwest, world0);
        double spanX = Math.abs(ne[0] - sw[0]);
        double spanY = Math.abs(ne[1] - sw[1]);
        // a margin of 10% on each side
        double zoomX = spanX == 0 ? MAX_ZOOM : log2(width * 0.8 / spanX);
        double zoomY = spanY == 0 ? MAX_ZOOM : log2(height * 0.8 / spanY);
        float zoom = (float) Math.floor(Math.min(zoomX, zoomY));
        status = new MapStatus.Builder().target(pendingBounds.getCenter()).zoom(zoom).build();
        pendingBounds = null;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** The overlays from bottom to top: by zIndex, then in the order they were added. */
    List<Overlay> inDrawingOrder() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return sorted;
    }

    /** A tap on the view at (x, y): the topmost marker under it, else a line near it, gets the click. */
    boolean onTap(float x, float y) {
        Projection projection = getProjection();
        float slop = 12 * view.getResources().getDisplayMetrics().density;
        List<Overlay> overlays = inDrawingOrder();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && view.markerBounds((Marker) overlay, projection).contains(x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay);
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                List<LatLng> points = line.points;
                for (int j = 1; j < points.size(); j++) {
                    PointF a = projection.toScreen(points.get(j - 1));
                    PointF b = projection.toScreen(points.get(j));
                    if (distance(x, y, a, b) <= Math.max(line.width / 2f, slop)) {
                        return polylineClickListener != null && polylineClickListener.onPolylineClick(line);
                    }
                }
            }
        }
        return false;
    }

    /** Distance from (x, y) to the segment a-b. */
    private static double distance(float x, float y, PointF a, PointF b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double length = dx * dx + dy * dy;
        double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / length));
        return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }
}
