package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

/**
 * A point of a line's route between its stations (bd09 latitude/longitude).
 */
public class VirtualDot {
    /**
     * BDWD is the latitude and BDJD the longitude, both as text.
     */
    private String BDWD;
    private String BDJD;

    public String getBDWD() {
        return BDWD;
    }

    public String getBDJD() {
        return BDJD;
    }
}
