/*
 * Represents one record with public string fields: Xnsd, XnsdName, Jlcbh, Yyrq, Remarks, Xllx,
 * Xlsd, Cnbh, Xlzt and XlztName. Each field is also reachable through a getter and setter that
 * read and write that same field. Every field starts null, and no method checks or converts
 * values.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class YiYueJiluInfo
{


    /**
     * ONLICK_QUXIAO_ITEM is a public int constant, 133, which differs from the 131 declared in
     * XlkemuBean.
     */
    public static final int ONLICK_QUXIAO_ITEM = 133;


    public String getXnsdName() {
        return XnsdName;
    }

    public void setXnsdName(String xnsdName) {
        XnsdName = xnsdName;
    }

    /**
     * XnsdName sits beside Xnsd, and XlztName beside Xlzt. Each field is stored on its own, so
     * setting one does not update its partner.
     */
    public String XnsdName;

    public String getXnsd() {
        return Xnsd;
    }

    public void setXnsd(String xnsd) {
        Xnsd = xnsd;
    }

    public String Xnsd;
    public String getJlcbh() {
        return Jlcbh;
    }

    public void setJlcbh(String jlcbh) {
        Jlcbh = jlcbh;
    }

    public String Jlcbh;
    public String getYyrq() {
        return Yyrq;
    }

    public void setYyrq(String yyrq) {
        Yyrq = yyrq;
    }

    public String Yyrq;
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String  Remarks;
    public String getXllx() {
        return Xllx;
    }

    public void setXllx(String xllx) {
        Xllx = xllx;
    }

    public String Xllx;
    public String getXlsd() {
        return Xlsd;
    }

    public void setXlsd(String xlsd) {
        Xlsd = xlsd;
    }

    public String  Xlsd;


    public String getCnbh() {
        return Cnbh;
    }

    public void setCnbh(String cnbh) {
        Cnbh = cnbh;
    }

    public String getXlztName() {
        return XlztName;
    }

    public void setXlztName(String xlztName) {
        XlztName = xlztName;
    }

    public String getXlzt() {
        return Xlzt;
    }

    public void setXlzt(String xlzt) {
        Xlzt = xlzt;
    }

    public String Cnbh;
    public String XlztName;
    public String Xlzt;






}
