package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

/**
 * Where a bus of a line is now: TYPE "1" means LAT/LNG are Baidu (bd09) coordinates, any other
 * value GPS ones.
 */
public class BusLocation {
    /**
     * All three are text; LAT and LNG need parsing to numbers before use.
     */
    private String TYPE;
    private String LAT;
    private String LNG;

    public String getTYPE() {
        return TYPE;
    }

    public String getLAT() {
        return LAT;
    }

    public String getLNG() {
        return LNG;
    }
}
