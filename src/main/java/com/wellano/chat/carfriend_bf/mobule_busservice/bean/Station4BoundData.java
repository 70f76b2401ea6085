package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

import java.util.ArrayList;

/**
 * A bus station near a point (GetBCZDList): id, name, where the bus stops, photo URL, whether the
 * user is bound to it (SFBD "1"), its bd09 latitude/longitude and the lines through it.
 */
public class Station4BoundData {
    private String ZDID;
    private String ZDMC;
    private String ZDMS;
    private String ZPDZ;
    /**
     * SFBD is text, so compare it with "1" rather than parse it.
     */
    private String SFBD;
    /**
     * BDWD is the latitude and BDJD the longitude, both as text; swapping them moves the point.
     */
    private String BDWD;
    private String BDJD;
    private ArrayList<BusLineSummarize> JGXLS;

    public String getZDID() {
        return ZDID;
    }

    public String getZDMC() {
        return ZDMC;
    }

    public String getZDMS() {
        return ZDMS;
    }

    public String getZPDZ() {
        return ZPDZ;
    }

    public String getSFBD() {
        return SFBD;
    }

    public String getBDWD() {
        return BDWD;
    }

    public String getBDJD() {
        return BDJD;
    }

    public ArrayList<BusLineSummarize> getJGXLS() {
        return JGXLS;
    }
}
