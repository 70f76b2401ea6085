/*
 * Builds the markers for choosing a station to bind: an optional searched point of interest plus
 * every candidate station. setData() stores both inputs, and getOverlayOptions() turns them into
 * marker options for OverlayManager.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice.overlays;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.Station4BoundData;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusStationBoundOverlay extends OverlayManager {
    private PoiResult mPoiResult = null;
    private List<Station4BoundData> data;

    public BusStationBoundOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<Station4BoundData> data, PoiResult mPoiResult) {
        this.data = data;
        this.mPoiResult = mPoiResult;
    }


    @Override
    public List<OverlayOptions> getOverlayOptions() {

        // Returns null only when both inputs are null; otherwise the list holds whichever markers
        // are available.
        if (data == null && mPoiResult == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();


        // Only the first POI of the search result is drawn, so the result must hold at least one.
        // It uses the icon_gcoding icon and index -1, a value no station marker carries.
        if (mPoiResult != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            {

                MarkerOptions mo = new MarkerOptions().position(((PoiInfo) mPoiResult.getAllPoi().get(0)).location)
                        .zIndex(10).anchor(.5f, .5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("icon_gcoding.png"))
                        .extraInfo(bundle);
                options.add(mo);
            }
        }

        {
            if (data != null) {
                for (Station4BoundData i :
                        data) {
                    Bundle bundle = new Bundle();
                    // indexOf relies on equals, so equal entries all get the index of the first
                    // one; distinct entries get their list position. BDWD is passed as latitude
                    // and BDJD as longitude.
                    bundle.putInt("index", data.indexOf(i));
                    options.add(new MarkerOptions().position(new LatLng(Float.valueOf(i.getBDWD()), Float.valueOf(i.getBDJD())))
                            .zIndex(10).anchor(.5f, .5f)
                            .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_station_icon.png"))
                            .extraInfo(bundle));
                }
            }
        }

        return options;
    }



    /**
     * Marker clicks are not handled here and return false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
