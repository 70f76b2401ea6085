package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

/**
 * A station of a line: name, the time the bus is there and its bd09 latitude/longitude.
 */
public class StationDetail {
    private String ZDMC;
    private String ZDSJ;
    /**
     * This is the same BDWD and BDJD pair as in Station4BoundData: latitude first, both as text.
     */
    private String BDWD;
    private String BDJD;

    public String getZDMC() {
        return ZDMC;
    }

    public String getZDSJ() {
        return ZDSJ;
    }

    public String getBDWD() {
        return BDWD;
    }

    public String getBDJD() {
        return BDJD;
    }
}
