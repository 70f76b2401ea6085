/*
 * Maps one JSON object of four string values through Gson, with accessors that only read and write
 * the public fields.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import com.google.gson.annotations.SerializedName;

public class StarChildbean{
    /**
     * Gson reads the value under either the upper-case or the lower-case key but writes only the
     * upper-case one. If both keys appear in one object, the one parsed last wins.
     */
    @SerializedName(value = "ID",alternate = {"id"})
    public String ID;
    @SerializedName(value = "PJXJDESCRIBE",alternate = "pjxjdescribe")
    public String PJXJDESCRIBE;
    @SerializedName(value = "PJXJTYPE",alternate = "pjxjtype")
    public String PJXJTYPE;
    @SerializedName(value = "PJXJTYPEEND",alternate = "pjxjtypeend")
    public String PJXJTYPEEND;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPJXJDESCRIBE() {
        return PJXJDESCRIBE;
    }

    public void setPJXJDESCRIBE(String PJXJDESCRIBE) {
        this.PJXJDESCRIBE = PJXJDESCRIBE;
    }

    public String getPJXJTYPE() {
        return PJXJTYPE;
    }

    public void setPJXJTYPE(String PJXJTYPE) {
        this.PJXJTYPE = PJXJTYPE;
    }

    public String getPJXJTYPEEND() {
        return PJXJTYPEEND;
    }

    public void setPJXJTYPEEND(String PJXJTYPEEND) {
        this.PJXJTYPEEND = PJXJTYPEEND;
    }
}
