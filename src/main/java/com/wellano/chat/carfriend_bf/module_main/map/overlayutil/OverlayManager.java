package com.wellano.chat.carfriend_bf.module_main.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays on a Baidu map: subclasses say what to draw (getOverlayOptions) and what a
 * tap on one of their markers or lines does.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    private BaiduMap mBaiduMap;
    private List<Overlay> mOverlayList = new ArrayList<>();

    /**
     * Taps on the map's markers and lines come to this overlay from now on.
     */
    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        // These setters replace any listener set on the map before, so a newer manager on the same
        // map takes the taps.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnPolylineClickListener(this);
    }

    /**
     * What this overlay draws; null draws nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Puts the overlay on the map, in place of what it drew before.
     */
    public final void addToMap() {
        // Removing first keeps a second call from drawing everything twice.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            // The returned overlays are the only handles for removing them later.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * Takes what this overlay drew off the map.
     */
    private void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Moves and zooms the map so that it shows all markers of this overlay.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (Overlay overlay : mOverlayList) {
            // Only markers count; lines and other overlays do not widen the view.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        // With no markers the map stays where it is.
        if (hasMarker) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
