package com.wellano.chat.carfriend_bf.mobule_busservice.bean;

/**
 * One bus line in a list: its id, number (XLSX, shown as "N路"), name, first and last station and
 * departure time.
 */
public class LineOutLine {
    /**
     * XLID is the line's key. The other fields are only shown, as text exactly as received, with
     * no formatting.
     */
    private String XLID;
    private String XLSX;
    private String XLMC;
    private String SFZ;
    private String ZDZ;
    private String FCSJ;

    public String getXLID() {
        return XLID;
    }

    public String getXLSX() {
        return XLSX;
    }

    public String getXLMC() {
        return XLMC;
    }

    public String getSFZ() {
        return SFZ;
    }

    public String getZDZ() {
        return ZDZ;
    }

    public String getFCSJ() {
        return FCSJ;
    }
}
