/*
 * Pairs a TRAINTNAME string with a TRAINTYPE string. Both are private, reached only through their
 * getter and setter, and start null.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class StageInfo {

    private String TRAINTNAME;
    private String TRAINTYPE;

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
}
