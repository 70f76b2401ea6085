package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

import java.util.List;

/**
 * The school's bus lines for one user (GetBCXLList): the name of the station the user is bound to
 * ("" when none), the lines through it (BDXL) and the school's other lines (WBDXL). Field names are
 * the payload's keys.
 */
public class BusServiceBean {
    private String BDZDMC;
    /**
     * Either list may be null. The adapters then show no rows, because both count a null list as
     * empty.
     */
    private List<LineOutLine> BDXL;
    private List<LineOutLine> WBDXL;

    public String getBDZDMC() {
        return BDZDMC;
    }

    public List<LineOutLine> getBDXL() {
        return BDXL;
    }

    public List<LineOutLine> getWBDXL() {
        return WBDXL;
    }
}
