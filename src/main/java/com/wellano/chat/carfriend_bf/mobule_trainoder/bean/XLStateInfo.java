/*
 * Pairs a TRAINTNAME and a TRAINTYPE string. The fields are public, so callers may use them
 * directly or through the getters and setters, which read and write the same fields.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 学历状态
 */

public class XLStateInfo {
    public String getTRAINTNAME() {
        return TRAINTNAME;
    }

    public void setTRAINTNAME(String TRAINTNAME) {
        this.TRAINTNAME = TRAINTNAME;
    }

    public String getTRAINTYPE() {
        return TRAINTYPE;
    }

    public void setTRAINTYPE(String TRAINTYPE) {
        this.TRAINTYPE = TRAINTYPE;
    }

    public String TRAINTNAME;
    public String TRAINTYPE;

}
