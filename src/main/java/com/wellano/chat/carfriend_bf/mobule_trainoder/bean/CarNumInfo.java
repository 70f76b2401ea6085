/*
 * Carries a coach's name together with two vehicle identifiers and a usage name, all as strings.
 * Each accessor stores or returns the value with no checks, so null passes through unchanged.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 功能：车牌号、教练姓名
 */
public class CarNumInfo {
    private String JLYXM;//教练姓名
    private String JLCBH;//车辆表号
    private String CNBH;//车辆自编号
    private String YT;//用途名称

    public String getJLYXM() {
        return JLYXM;
    }

    public void setJLYXM(String JLYXM) {
        this.JLYXM = JLYXM;
    }

    public String getJLCBH() {
        return JLCBH;
    }

    public void setJLCBH(String JLCBH) {
        this.JLCBH = JLCBH;
    }

    public String getCNBH() {
        return CNBH;
    }

    public void setCNBH(String CNBH) {
        this.CNBH = CNBH;
    }

    public String getYT() {
        return YT;
    }

    public void setYT(String YT) {
        this.YT = YT;
    }


}
