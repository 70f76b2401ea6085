/*
 * Turns a list of bus positions into Baidu map markers for OverlayManager. setData() stores the
 * list, and getOverlayOptions() builds one centred bus icon per entry, converting GPS coordinates
 * to Baidu ones where needed.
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
import com.baidu.mapapi.utils.CoordinateConverter;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.BusLocation;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusLocationOverlay extends OverlayManager {
    private ArrayList<BusLocation> data;

    public BusLocationOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(ArrayList<BusLocation> data) {
        this.data = data;
    }

    /**
     * setData() must have supplied a non-null list. Each LAT and LNG string is parsed as a float.
     * Every marker carries index -1 in its extras, whereas station markers carry their list
     * position.
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        for (BusLocation i :
                data) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            LatLng latLng = null;
            //当type为1 时候为百度地图无需转换。 其余为gps情况。
            if (i.getTYPE().equals("1")) {
                latLng = new LatLng(Float.valueOf(i.getLAT()), Float.valueOf(i.getLNG()));
            } else {
                latLng = GPS2Baidu(i.getLAT(), i.getLNG());
            }
            MarkerOptions mo = new MarkerOptions().position(latLng).zIndex(10).anchor(.5f, .5f)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_icon.png"))
                    .extraInfo(bundle);
            options.add(mo);
        }
        return options;
    }

    /**
     * Passes the point to the Baidu SDK converter, with GPS declared as the input type, and
     * returns the converted Baidu-map point.
     */
    private LatLng GPS2Baidu(String lat, String lng) {
        //转换坐标系统 
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        LatLng convert = new LatLng(Float.valueOf(lat), Float.valueOf(lng));
        converter.coord(convert);
        return converter.convert();

    }


    /**
     * Returns false for every marker, so this overlay acts on no marker click itself.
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
