package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

import java.util.List;

/**
 * The stations of one line in their order (ZDS) and the points of its route (LJDS).
 */
public class StationListData {
    /**
     * ZDS is in travel order, so its first and last entries are the line's ends. LJDS only adds
     * points between them.
     */
    private List<StationDetail> ZDS;
    private List<VirtualDot> LJDS;

    public List<StationDetail> getZDS() {
        return ZDS;
    }

    public List<VirtualDot> getLJDS() {
        return LJDS;
    }
}
