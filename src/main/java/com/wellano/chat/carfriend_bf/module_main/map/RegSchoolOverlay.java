/*
 * Draws one Baidu map marker per school registration site. setDatas stores the site collection,
 * and getOverlayOptions turns each site into MarkerOptions with a fixed asset icon. Until data is
 * set, it returns null instead of a list. Each marker carries the site's list position in its
 * extra Bundle under the key "index"; the click callbacks here do not read it.
 */
package com.wellano.chat.carfriend_bf.module_main.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_bf.module_main.bean.SchoolRegSiteBean;
import com.wellano.chat.carfriend_bf.module_main.bean.SchoolRegSiteCollection;
import com.wellano.chat.carfriend_bf.module_main.map.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class RegSchoolOverlay extends OverlayManager {

    /**
     * Held by reference and not copied; a new collection only affects markers built by the next
     * getOverlayOptions call.
     */
    private SchoolRegSiteCollection datas;

    public RegSchoolOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setDatas(SchoolRegSiteCollection datas) {
        this.datas = datas;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // With no data yet the result is null rather than an empty list, so callers must handle
        // null.
        if (datas == null) {
            return null;
        }
        List<OverlayOptions> markerOptionsList = new ArrayList<>();
        for (SchoolRegSiteBean bean : datas.getResult()) {
            Bundle bundle = new Bundle();
            // Stores the bean's position in the result list; for example, the third site gets
            // index 2.
            bundle.putInt("index", datas.getResult().indexOf(bean));
            // Latitude comes from getBDWD and longitude from getBDJD, matching LatLng's (latitude,
            // longitude) order; Double.valueOf throws on null or non-numeric text, which aborts
            // the whole list.
            markerOptionsList.add(new MarkerOptions()
                    .position(new LatLng(Double.valueOf(bean.getBDWD()), Double.valueOf(bean.getBDJD())))
                    .anchor(0.1f, 0.1f)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("icon_site.png"))
                    .extraInfo(bundle));
        }
        return markerOptionsList;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks unconsumed here.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
