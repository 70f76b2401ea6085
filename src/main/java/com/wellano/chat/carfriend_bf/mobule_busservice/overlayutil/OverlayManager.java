package com.wellano.chat.carfriend_bf.mobule_busservice.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Base of the bus overlays: the same overlay group as the sign-up map's.
 */
public abstract class OverlayManager extends com.wellano.chat.carfriend_bf.module_main.map.overlayutil.OverlayManager {

    /**
     * Adds no members of its own; the map is passed straight to the parent.
     */
    public OverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
