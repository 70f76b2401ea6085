/*
 * Draws one bus line on a Baidu map: a marker for each station in order and a polyline through the
 * route points. setData() sets the station list and the line color, and getOverlayOptions() builds
 * both kinds of options for OverlayManager. Markers sit at z-index 10, above the line at 0.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice.overlays;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.StationDetail;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.StationListData;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.VirtualDot;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusStationOverlay extends OverlayManager {

    private StationListData data;
    private int linesColor = 0;

    public BusStationOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(StationListData data, int color) {
        this.data = data;
        this.linesColor = color;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Without data or a station list, nothing is drawn and null is returned.
        if (data == null || data.getZDS() == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();

        for (StationDetail i :
                data.getZDS()) {
            Bundle bundle = new Bundle();
            // Each marker's extras carry the station's list position as found by indexOf, so equal
            // entries all get the first one's index. The first station gets the start icon, the
            // last gets the end icon, and the rest get the normal station icon. A lone station is
            // both first and last, and it gets the start icon because that branch is tested first.
            bundle.putInt("index", data.getZDS().indexOf(i));
            if (data.getZDS().indexOf(i) == 0) {
                //第一个添加出发
                options.add(new MarkerOptions().position(new LatLng(Float.valueOf(i.getBDWD()), Float.valueOf(i.getBDJD())))
                        .zIndex(10)
                        .anchor(.5f, .5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))
                        .extraInfo(bundle));
            } else if (data.getZDS().indexOf(i) == data.getZDS().size() - 1) {
                //最后一个添加末尾
                options.add(new MarkerOptions().position(new LatLng(Float.valueOf(i.getBDWD()), Float.valueOf(i.getBDJD())))
                        .zIndex(10)
                        .anchor(.5f, .5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))
                        .extraInfo(bundle)
                );
            } else {

                //其他添加普通图标
                options.add(new MarkerOptions().position(new LatLng(Float.valueOf(i.getBDWD()), Float.valueOf(i.getBDJD())))
                        .zIndex(10)
                        .anchor(.5f, .5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_station_icon.png"))
                        .extraInfo(bundle)
                );
            }
        }

        List<LatLng> lines = new ArrayList<>();
        for (VirtualDot i :
                data.getLJDS()) {
            // Route points missing either coordinate string are skipped, so the line joins only
            // the usable points.
            if (i != null && !TextUtils.isEmpty(i.getBDWD()) && !TextUtils.isEmpty(i.getBDJD())) {
                lines.add(new LatLng(Float.valueOf(i.getBDWD()), Float.valueOf(i.getBDJD())));
            }
        }
        // No polyline is added when no point remains. A color of 0 falls back to blue at alpha 178
        // of 255, so a caller cannot choose fully transparent black.
        if (lines.size() > 0) {
            if (linesColor != 0) {
                options.add(new PolylineOptions().width(10).color(linesColor).zIndex(0).points(lines));
            } else {
                options.add(new PolylineOptions().width(10).color(Color.argb(178, 0, 78, 255)).zIndex(0).points(lines));
            }
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
