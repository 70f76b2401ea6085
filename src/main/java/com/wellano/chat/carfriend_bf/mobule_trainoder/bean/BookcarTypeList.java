/*
 * Holds one course type of the schedule as a name and code pair of strings, set and read back
 * unchanged through plain accessors.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 功能：课程表中课程类型
 */
public class BookcarTypeList {
    private String TRAINTNAME;//课程名
    private String TRAINTYPE;//课程代码

    public String getTRAINTYPE() {
        return TRAINTYPE;
    }
    public String getTRAINTNAME() {
        return TRAINTNAME;
    }

    public void setTRAINTNAME(String TRAINTNAME) {
        this.TRAINTNAME = TRAINTNAME;
    }

    public void setTRAINTYPE(String TRAINTYPE) {
        this.TRAINTYPE = TRAINTYPE;
    }
}
