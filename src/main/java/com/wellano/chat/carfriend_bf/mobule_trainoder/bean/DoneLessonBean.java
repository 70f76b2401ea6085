/*
 * Describes one booked date within a course slot: the date, its sequence number, whether it is
 * booked, the coach name and a seat number. All values are strings with plain getters and setters.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 功能：课时相关数据------ 已预约
 */
public class DoneLessonBean {

    private String YYRQ;//预约日期
    /**
     * Held as text, so callers must compare it with the strings "1" and "0", not with numbers.
     */
    private String SFXL;//1:已约 0:未约
    private String YYRQXH;//预约日期序号
    private String JSNAME;//教练姓名
    private String ZWH;//座位号


    public String getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(String YYRQ) {
        this.YYRQ = YYRQ;
    }

    public String getYYRQXH() {
        return YYRQXH;
    }

    public void setYYRQXH(String YYRQXH) {
        this.YYRQXH = YYRQXH;
    }

    public String getJSNAME() {
        return JSNAME;
    }

    public void setJSNAME(String JSNAME) {
        this.JSNAME = JSNAME;
    }

    public String getZWH() {
        return ZWH;
    }

    public void setZWH(String ZWH) {
        this.ZWH = ZWH;
    }

    public String getSFXL() {
        return SFXL;
    }

    public void setSFXL(String SFXL) {
        this.SFXL = SFXL;
    }
}
