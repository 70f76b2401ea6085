// Stand-in for the Baidu search SDK, which no registry serves (its searches ask Baidu's servers):
// only what the app uses. A place found: its name, address and bd09ll point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
