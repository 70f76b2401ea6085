/*
 * Describes one bookable lesson date. It holds the raw date, a numeric sequence number, the
 * display text combining date and slot, the remaining count, a multi-select flag and a booked-day
 * count, each with a plain getter and setter.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 功能：课时相关数据
 */
public class LessonBean {

    private String Yyrq;//预约日期 "YYRQ":"10-03",
    /**
     * Held as an int although the sample value in the comment is text with leading zeros. Once a
     * value such as "00003" is converted to an int it becomes 3, and the padding is lost.
     */
    private int YyrqXH;//预约日期序号 "YYRQXH":"00003",
    private String DisplayYyrq;//预约日程表 YYRQ+""+XNSDNAME":"10-03(上)",
    /**
     * Plain int with no lower bound enforced here, so a zero or negative remaining count is stored
     * as given.
     */
    private int SL;//剩余数量
    /**
     * An int here, whereas the matching multi-select flag in DoneSKBean is a string.
     */
    private int IsBpked_SK;//是否可多选
    private int IsBkCheck;//已预约的天数

    public int getIsBkCheck() {
        return IsBkCheck;
    }

    public void setIsBkCheck(int isBkCheck) {
        IsBkCheck = isBkCheck;
    }

    public String getYyrq() {
        return Yyrq;
    }

    public void setYyrq(String yyrq) {
        Yyrq = yyrq;
    }

    public int getYyrqXH() {
        return YyrqXH;
    }

    public void setYyrqXH(int yyrqXH) {
        YyrqXH = yyrqXH;
    }

    public String getDisplayYyrq() {
        return DisplayYyrq;
    }

    public void setDisplayYyrq(String displayYyrq) {
        DisplayYyrq = displayYyrq;
    }

    public int getSL() {
        return SL;
    }

    public void setSL(int SL) {
        this.SL = SL;
    }

    public int getIsBpked_SK() {
        return IsBpked_SK;
    }

    public void setIsBpked_SK(int isBpked_SK) {
        IsBpked_SK = isBpked_SK;
    }

}
