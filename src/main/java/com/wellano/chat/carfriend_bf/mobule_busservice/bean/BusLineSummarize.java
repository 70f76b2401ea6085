package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

/**
 * A line through a station: the line's number and name, the station's place on it (ZDSX, 1 =
 * first) and the time the bus is there.
 */
public class BusLineSummarize {
    /**
     * There are only getters: the fields are set by name when the payload is parsed, so renaming
     * one loses its value.
     */
    private String XLSX;
    private String XLMC;
    private String ZDSX;
    private String ZDSJ;

    public String getXLSX() {
        return XLSX;
    }

    public String getXLMC() {
        return XLMC;
    }

    public String getZDSX() {
        return ZDSX;
    }

    public String getZDSJ() {
        return ZDSJ;
    }
}
